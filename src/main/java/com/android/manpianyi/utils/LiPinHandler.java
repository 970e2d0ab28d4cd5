/*
 * Parses a paged LiPin list reply and reports it to an Android Handler. what 0 carries a
 * LinkedList of LiPin in obj and the page number in arg1; what 1 means the body is not JSON or ok
 * is missing or not true; what 2 means a network failure. The list may arrive as one object or as
 * an array: OtherUtils.getJSONType tells which, and LiPinToken or LiPinListToken gives Gson the
 * matching target type.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.LiPin;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LiPinHandler extends AsyncHttpResponseHandler
{
	private final Handler handler;

	LiPinHandler(Handler handler)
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
		LinkedList<LiPin> liPinList = new LinkedList<LiPin>();
		// Stays 1 unless data carries a page, so a reply without one is reported as the first
		// page.
		int page = 1;
		Log.i("DataUtils", "getLiPin res = " + response);

		try
		{
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jsonArray;
			String ok;

			if (jsonObject.has("ok"))
			{
				ok = jsonObject.getString("ok");
				// getString coerces values to text, so both "ok":true and "ok":"true" pass this
				// check.
				if ("true".equals(ok))
				{
					if (jsonObject.has("data"))
					{
						jsonObject = jsonObject.getJSONObject("data");
						if (jsonObject.has("page"))
							page = jsonObject.getInt("page");
						if (jsonObject.has("list"))
						{
							// 1: single object, 2: array
							int jsonType = OtherUtils.getJSONType(jsonObject.getString("list"));
							LiPin liPin;
							Gson gson = new Gson();

							// A jsonType other than 1 or 2 leaves the list empty, but a what 0
							// message is still sent.
							if (1 == jsonType)
							{
								liPin = gson.fromJson(jsonObject.getJSONObject("list").toString(),
										new LiPinToken(this).getType());
								liPinList.add(liPin);
							} else if (2 == jsonType)
							{
								jsonArray = jsonObject.getJSONArray("list");
								liPinList = gson.fromJson(jsonArray.toString(),
										new LiPinListToken(this).getType());
							}
							Log.i("-----getLiPin-----", "" + liPinList.size());
						}
					}
					// Reached even when data or list is absent, so success can carry an empty
					// list. Example: {"ok":"true","data":{"page":3,"list":[{},{}]}} gives a
					// two-item list and arg1 3.
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = liPinList;
					msg.arg1 = page;
					handler.sendMessage(msg);
				} else
				{
					Message msg = handler.obtainMessage();
					msg.what = 1;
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
