/*
 * Shows the raw reply in a long Toast, then decodes it into an MSG with Gson and posts it to a
 * Handler: what=0 with the MSG as obj, what=1 for a reply that is not a JSON object, or what=2 on
 * transport failure.
 */
package com.android.manpianyi.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.manpianyi.model.MSG;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class ToastMsgResponseHandler extends AsyncHttpResponseHandler {
	private final Handler handler;
	/**
	 * Used only to display the toast.
	 */
	private final Context context;

	ToastMsgResponseHandler(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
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
			// The toast is shown before parsing, so even a reply that then fails with what=1 is
			// displayed.
			Toast.makeText(context, "success:" + response, Toast.LENGTH_LONG).show();
			JSONObject jsonObject = new JSONObject(response);
			Gson gson = new Gson();
			MSG amsg = gson.fromJson(jsonObject.toString(), new ToastMsgTypeToken().getType());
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
