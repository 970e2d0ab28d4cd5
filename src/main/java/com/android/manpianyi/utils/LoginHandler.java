/*
 * Parses the login reply into a LinkedList of User and posts it to an Android Handler. A reply
 * counts as success only when res reads "1"; the users sit under msg, either as one object or as
 * an array, told apart by OtherUtils.getJSONType. Any other res gives what 1 with the server's
 * info text in obj when present. A body that is not JSON or lacks res gives what 1 with no text,
 * and a network failure gives what 2.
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

class LoginHandler extends AsyncHttpResponseHandler
{
	private final Handler handler;

	LoginHandler(Handler handler)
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
		Log.i("DataUtils", "login response = " + response);
		try
		{
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jsonArray;
			String res;
			if (jsonObject.has("res"))
			{
				res = jsonObject.getString("res");
				// getString coerces values to text, so a numeric res of 1 also matches "1".
				if ("1".equals(res))
				{
					if (jsonObject.has("msg"))
					{
						// 1: single object, 2: array
						int jsonType = OtherUtils.getJSONType(jsonObject.getString("msg"));
						User user;
						Gson gson = new Gson();
						// A single object becomes a one-element list, so the receiver handles a
						// list either way; if msg is absent or of another kind, the list stays
						// empty.
						if (1 == jsonType)
						{
							user = gson.fromJson(jsonObject.getJSONObject("msg").toString(),
									new LoginUserTypeToken(this).getType());
							userList.add(user);
						} else if (2 == jsonType)
						{
							jsonArray = jsonObject.getJSONArray("msg");
							userList = gson.fromJson(jsonArray.toString(),
									new LoginUserListTypeToken(this).getType());
						}
						Log.i("-----login-----", "" + userList.size());
					}

					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = userList;
					handler.sendMessage(msg);
				} else
				{
					Message msg = handler.obtainMessage();
					msg.what = 1;
					if (jsonObject.has("info"))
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
