/*
 * Parses a Taobao result reply into a LinkedList of User and posts it to an Android Handler. It
 * follows the login reply layout but with different keys: users come under result, as one object
 * or an array told apart by OtherUtils.getJSONType, and a failed res carries its text under msg.
 * res "1" gives what 0 with the list, other outcomes give what 1, and a network failure gives what
 * 2.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.User;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaoBaoResultHandler extends AsyncHttpResponseHandler
{
	private final Handler handler;

	TaoBaoResultHandler(Handler handler)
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
		LinkedList<User> userList = new LinkedList<User>();
		Log.i("DataUtils", "taoBaoLogin response : " + response);
		try
		{
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jsonArray;
			String res;
			if (jsonObject.has("res"))
			{
				res = jsonObject.getString("res");
				// getString coerces numbers to text, so a res of 1 written as a number also equals
				// "1".
				if ("1".equals(res))
				{
					if (jsonObject.has("result"))
					{
						// 1: single object, 2: array
						int jsonType = OtherUtils.getJSONType(jsonObject.getString("result"));
						User user;
						Gson gson = new Gson();
						if (1 == jsonType)
						{
							user = gson.fromJson(jsonObject.getJSONObject("result").toString(),
									new TaoBaoResultUserToken(this).getType());
							userList.add(user);
						} else if (2 == jsonType)
						{
							jsonArray = jsonObject.getJSONArray("result");

							userList = gson.fromJson(jsonArray.toString(),
									new TaoBaoResultUserListToken(this).getType());
						}
						Log.i("-----login-----", "" + userList.size());
					}
					// Sent even without a result key, so success may carry an empty list.
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = userList;
					handler.sendMessage(msg);
				} else
				{
					Message msg = handler.obtainMessage();
					msg.what = 1;
					// The error text is optional here; without msg, the what 1 message has a null
					// obj.
					if (jsonObject.has("msg"))
						msg.obj = jsonObject.getString("msg");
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
