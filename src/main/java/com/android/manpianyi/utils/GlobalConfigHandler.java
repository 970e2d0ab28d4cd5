/*
 * Turns the asynchronous global config HTTP reply into a message on a caller-supplied Android
 * Handler, so the result reaches the thread that owns that handler's looper. The HTTP library
 * calls onSuccess with the body text, or onFailure on a network error. onSuccess walks down
 * through data and then global, and hands only the inner global object to Gson, with
 * GlobalConfigTypeToken naming ConfigData as the target type.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.second.ConfigData;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the global config reply and posts it to the handler. what 0 carries a ConfigData, 1 means
 * bad JSON or no "data" or "global", 2 means network failure.
 */
class GlobalConfigHandler extends AsyncHttpResponseHandler
{
	/**
	 * Receiver for every outcome; each message is taken from it with obtainMessage, so it is
	 * routed back to this same handler.
	 */
	private final Handler handler;

	GlobalConfigHandler(Handler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onFailure(Throwable error, String content)
	{
		Message msg = handler.obtainMessage();
		msg.what = 2;
		handler.sendMessage(msg);

		Log.i("DataUtils", "global response  : net failure");
	}

	@Override
	public void onSuccess(String response)
	{
		Log.i("DataUtils", "global response  : " + response);
		try
		{
			JSONObject jsonObject1;
			// Example: {"data":{"global":{...}}} reaches the Gson step, while {"data":{}} or {}
			// ends in a what 1 message with no obj.
			JSONObject jsonObject2 = new JSONObject(response);

			if (jsonObject2.has("data"))
			{
				jsonObject1 = jsonObject2.getJSONObject("data");

				if (jsonObject1.has("global"))
				{
					jsonObject2 = jsonObject1.getJSONObject("global");

					Gson gson = new Gson();
					ConfigData config = gson.fromJson(jsonObject2.toString(),
							new GlobalConfigTypeToken(this).getType());

					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = config;
					handler.sendMessage(msg);
				} else
				{
					Message msg = handler.obtainMessage();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			} else
			{
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}

		} catch (JSONException e)
		{
			e.printStackTrace();

			Log.i("DataUtils", "global response  : JSONException" + e.toString());

			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}
}
