/*
 * Turns a category-list HTTP reply into a LinkedList of ShangpinLeibie and reports it to an
 * Android Handler. The HTTP library calls onFailure or onSuccess, and each sends a Message whose
 * what is 0 with the list in obj, 1 for a rejected or unreadable reply, or 2 for a failed request.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.second.ShangpinLeibie;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LeibieResponseHandler extends AsyncHttpResponseHandler {

	/**
	 * Target of all result messages; obtainMessage binds each Message to it.
	 */
	private final Handler handler;

	LeibieResponseHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Message obtainMessage = handler.obtainMessage();
		obtainMessage.what = 2;
		handler.sendMessage(obtainMessage);
	}

	@Override
	public void onSuccess(String content) {
		JSONObject json;
		LinkedList<ShangpinLeibie> list = new LinkedList<ShangpinLeibie>();
		try {
			json = new JSONObject(content);
			// The ok value must be the string "true"; a missing or different value gives what 1
			// and no list.
			if (json.has("ok")) {
				String status = json.getString("ok");
				if ("true".equals(status)) {
					if (json.has("data")) {
						JSONObject objData = json.getJSONObject("data");
						if (objData.has("list")) {
							// 1: single object, 2: array
							int jsonType = OtherUtils.getJSONType(objData.getString("list"));
							Gson gson = new Gson();
							// A single object is wrapped as a one-element list, so the receiver
							// always gets a list; any other type leaves the list empty.
							if (1 == jsonType) {
								JSONObject objInfo = objData.getJSONObject("list");
								ShangpinLeibie leibie = gson.fromJson(objInfo.toString(), new LeibieTypeToken().getType());
								list.add(leibie);
							} else if (2 == jsonType) {
								JSONArray arrInfo = objData.getJSONArray("list");
								// Replaces the empty list with the one Gson builds from the array.
								list = gson.fromJson(arrInfo.toString(), new LeibieListTypeToken().getType());
							}
							Log.i("DataUtils", "shop leibie : " + list.size());
						}
					}
					// Also reached when data or list is absent, so an accepted reply can still
					// give what 0 with an empty list.
					Message obtainMessage = handler.obtainMessage();
					obtainMessage.what = 0;
					obtainMessage.obj = list;
					handler.sendMessage(obtainMessage);
				} else {
					Message obtainMessage = handler.obtainMessage();
					obtainMessage.what = 1;
					handler.sendMessage(obtainMessage);
				}
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Message obtainMessage = handler.obtainMessage();
			obtainMessage.what = 1;
			handler.sendMessage(obtainMessage);
		}
	}
}
