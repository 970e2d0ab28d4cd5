/*
 * Parses a score list reply and posts it to an Android Handler. what 0 carries a LinkedList of
 * Score; what 1 means the body is not JSON or ok is missing or not true; what 2 means a network
 * failure. Scores sit under data.list as one object or as an array: OtherUtils.getJSONType picks
 * the path, and ScoreTypeToken or ScoreListTypeToken gives Gson the target type.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.Score;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ScoreListHandler extends AsyncHttpResponseHandler
{
	private final Handler handler;

	ScoreListHandler(Handler handler)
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
		LinkedList<Score> scoreList = new LinkedList<Score>();
		try
		{
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jsonArray;
			String ok;
			if (jsonObject.has("ok"))
			{
				ok = jsonObject.getString("ok");
				// getString coerces booleans to text, so "ok":true passes as well as the string
				// form.
				if ("true".equals(ok))
				{
					if (jsonObject.has("data"))
					{
						jsonObject = jsonObject.getJSONObject("data");
						if (jsonObject.has("list"))
						{
							// 1: single object, 2: array
							int jsonType = OtherUtils.getJSONType(jsonObject.getString("list"));
							Score score;
							Gson gson = new Gson();
							if (1 == jsonType)
							{
								score = gson.fromJson(
										jsonObject.getJSONObject("list").toString(),
										new ScoreTypeToken(this).getType());
								// A single object is wrapped, so the receiver handles a list in
								// both cases.
								scoreList.add(score);
							} else if (2 == jsonType)
							{
								jsonArray = jsonObject.getJSONArray("list");
								scoreList = gson.fromJson(jsonArray.toString(),
										new ScoreListTypeToken(this).getType());
							}
							Log.i("-----getMyScore-----", "" + scoreList.size());
						}
					}
					// Sent even when data or list is missing, so ok true with no scores reports
					// success with an empty list.
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = scoreList;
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
