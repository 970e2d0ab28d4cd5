/*
 * Turns an async HTTP reply about invited friends into a LinkedList of Friend and hands it to a UI
 * Handler as a Message. The caller supplies the Handler, and the HTTP library then calls onFailure
 * or onSuccess. The message's what field carries the outcome: 0 with the list in obj, 1 for a
 * reply that is rejected or fails JSON parsing, and 2 when the request itself fails.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.second.Friend;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InvitedFriendResponseHandler extends AsyncHttpResponseHandler {
	private final Handler handler;

	InvitedFriendResponseHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String response) {
		LinkedList<Friend> friendList = new LinkedList<Friend>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			// The ok key must exist and its text must be "true"; otherwise what=1 is sent with no
			// list.
			if (jsonObject.has("ok") && "true".equals(jsonObject.getString("ok"))) {
					if (jsonObject.has("data")) {
						jsonObject = jsonObject.getJSONObject("data");
						if (jsonObject.has("list")) {
							// 1: JSON对象, 2: JSON数组
							int jsonType = OtherUtils.getJSONType(jsonObject.getString("list"));
							
							Gson gson = new Gson();
							
							if (1 == jsonType){
								// A lone object becomes a one-element list. A code other than 1 or
								// 2 leaves the list empty.
								Friend  friend = gson.fromJson(jsonObject.getJSONObject("list").toString(), new InvitedFriendTypeToken().getType()); // fanxing
								
								friendList.add(friend);                               
							}
							else if (2 == jsonType) {
							JSONArray jsonArray = jsonObject.getJSONArray("list");
								friendList = gson
										.fromJson(jsonArray.toString(),
												new InvitedFriendListTypeToken().getType()); 
							}
							
							Log.i("-----getList-----", ""
									+ friendList.size());
						}
					
					} // data
					// This is also reached when data or list is missing, so the receiver gets
					// what=0 with an empty list rather than an error.
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = friendList;
					

					handler.sendMessage(msg);

				} else {
					Message msg = handler.obtainMessage();
					msg.what = 1;
					handler.sendMessage(msg);
				}

		} catch (JSONException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}
}
