/*
 * Decodes an HTTP reply into an MSG with Gson and posts it to a Handler: what=0 with the MSG as
 * obj on success, what=1 when the text is not a JSON object, and what=2 on transport failure.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;

import com.android.manpianyi.model.MSG;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class MsgObjectResponseHandler extends AsyncHttpResponseHandler {
	private final Handler handler;

	MsgObjectResponseHandler(Handler handler) {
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
			// Parsing with org.json first makes a reply that is not a JSON object fail as
			// JSONException, which maps to what=1.
			JSONObject jsonObject = new JSONObject(response);
			Gson gson = new Gson();
			MSG amsg = gson.fromJson(jsonObject.toString(), new MsgObjectTypeToken().getType());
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
