/*
 * Decodes an HTTP reply into an MSG with Gson and reports it to a Handler: what=0 with the MSG in
 * obj, what=1 if the text is not a JSON object, and what=2 for a transport failure.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;

import com.android.manpianyi.model.MSG;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class MsgResponseHandler extends AsyncHttpResponseHandler {
	private final Handler handler;

	MsgResponseHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String response) {
		try {
			// Parsing with org.json first turns a reply that is not a JSON object into a
			// JSONException, which maps to what=1.
			JSONObject jsonObject = new JSONObject(response);
			Gson gson = new Gson();
			MSG amsg = gson.fromJson(jsonObject.toString(), new MsgTypeToken().getType());
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = amsg;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}
	
}
