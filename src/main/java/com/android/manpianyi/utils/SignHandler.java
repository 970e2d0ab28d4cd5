/*
 * Parses a sign reply into one Sign object and posts it to an Android Handler. res "1" gives what
 * 0 with the Sign read from msg in obj. Other res values, a missing res, or a body that is not
 * JSON give what 1, and a network failure gives what 2.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.second.Sign;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class SignHandler extends AsyncHttpResponseHandler
{
	private final Handler handler;

	SignHandler(Handler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onFailure(Throwable error, String content)
	{
		Message msg = handler.obtainMessage();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String response)
	{
		// Stays null when res is "1" but msg is absent, so what 0 can carry a null obj.
		Sign sign = null;
		Log.i("DataUtils", "Sign res = " + response);

		try
		{
			JSONObject jsonObject = new JSONObject(response);
			String res;
			if (jsonObject.has("res"))
			{
				res = jsonObject.getString("res");
				if ("1".equals(res))
				{
					if (jsonObject.has("msg"))
					{

						Gson gson = new Gson();
						// getJSONObject throws if msg is not an object, for example an array,
						// which ends in the catch block and a what 1 message.
						sign = gson.fromJson(jsonObject.getJSONObject("msg").toString(),
								new SignTypeToken(this).getType());
					}

					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = sign;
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
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}
}
