/*
 * Parses the registration reply into a LinkedList of User and posts it to an Android Handler,
 * using the same res and msg layout as the login reply. res "1" gives what 0 with the list, built
 * from one msg object or a msg array as OtherUtils.getJSONType decides, and typed by
 * RegisterUserToken or RegisterUserListToken. Other outcomes give what 1, and a network failure
 * gives what 2.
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

class RegisterHandler extends AsyncHttpResponseHandler
{
	private final Handler handler;

	RegisterHandler(Handler handler)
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
		Log.i("DataUtils", " reg respose : " + response);
		try
		{
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jsonArray;
			String res;
			if (jsonObject.has("res"))
			{
				res = jsonObject.getString("res");
				// Example: {"res":"1","msg":{...}} yields a one-user list, and
				// {"res":"0","info":"..."} yields what 1 carrying that info text.
				if ("1".equals(res))
				{
					if (jsonObject.has("msg"))
					{
						// 1: single object, 2: array
						int jsonType = OtherUtils.getJSONType(jsonObject.getString("msg"));
						User user;
						Gson gson = new Gson();
						if (1 == jsonType)
						{
							user = gson.fromJson(jsonObject.getJSONObject("msg").toString(),
									new RegisterUserToken(this).getType());
							userList.add(user);
						} else if (2 == jsonType)
						{
							jsonArray = jsonObject.getJSONArray("msg");
							userList = gson.fromJson(jsonArray.toString(),
									new RegisterUserListToken(this).getType());
						}
						Log.i("-----reg-----", "" + userList.size());
					}

					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = userList;
					handler.sendMessage(msg);
				} else
				{
					Message msg = handler.obtainMessage();
					msg.what = 1;
					// info is read without a has check. If it is missing, getString throws, this
					// message is never sent, and the catch block sends what 1 with no text
					// instead.
					msg.obj = jsonObject.getString("info");
					handler.sendMessage(msg);
				}
			}
			else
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
