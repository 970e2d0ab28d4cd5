/*
 * Maps the whole Taobao login reply body directly onto a User with Gson and posts it to an Android
 * Handler as what 0. There is no res or status check here: what 1 comes only from a body that
 * org.json cannot parse, and what 2 from a network failure.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.User;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class TaoBaoLoginHandler extends AsyncHttpResponseHandler
{
	private final Handler handler;

	TaoBaoLoginHandler(Handler handler)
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
		Log.i("DataUtils", "taoBaoLogin response : " + response);
		try
		{
			// The org.json parse is the step that can raise JSONException; Gson then reads this
			// object's re-serialized text.
			JSONObject jsonObject = new JSONObject(response);
			Gson gson = new Gson();
			User user = gson.fromJson(jsonObject.toString(),
					new TaoBaoLoginUserToken(this).getType());

			Log.i("-----login-----", "" + user.toString());

			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = user;
			handler.sendMessage(msg);
		} catch (JSONException e)
		{
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}
}
