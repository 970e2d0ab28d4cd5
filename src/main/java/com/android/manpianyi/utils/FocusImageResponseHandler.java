/*
 * Parses the home-page focus response into a ShouYeImage and sends the result to the Handler given
 * at construction. A Message with what 0 carries the ShouYeImage in obj. what 1 means there is no
 * ok key, ok is not "true", or the JSON cannot be read. what 2 means the request itself failed.
 * Inside data, top_focus fills the focus list and top_view fills the image list. Each key may hold
 * one object or an array, which OtherUtils.getJSONType tells apart, and Gson turns the value into
 * model objects through the type tokens this class creates.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.Image;
import com.android.manpianyi.model.ShouYeImage;
import com.android.manpianyi.model.second.Focus;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对获取的焦点图片的客户端响应进行解析
 */

class FocusImageResponseHandler extends AsyncHttpResponseHandler {

	/**
	 * Every result Message is obtained from this Handler, so each one is sent back to it.
	 */
	private final Handler handler;

	FocusImageResponseHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String content) {
		Log.i("DataUtils","getFocusImage res = "+content);
		ShouYeImage shouYeImage = new ShouYeImage();
		LinkedList<Focus> focusList = new LinkedList<Focus>();//焦点
		LinkedList<Image> imageList = new LinkedList<Image>();//幻灯片
		JSONObject object = null;
		try {
			object = new JSONObject(content);
			if (object.has("ok")) {
				String res = object.getString("ok");
				if ("true".equals(res)) {
					if (object.has("data")) {
						// object is rebound to the data object, so every later has and get call
						// reads keys inside data, not at the top level.
						object = object.getJSONObject("data");
						if (object.has("top_focus")) {
							int returnType = OtherUtils
									.getJSONType(object
											.getString("top_focus"));
							Gson gson = new Gson();
							// 1 is read as one object, 2 as an array; other values leave focusList
							// empty.
							if (1 == returnType) {
								JSONObject jsonObject = object
										.getJSONObject("top_focus");
								Focus focus = gson.fromJson(
										jsonObject.toString(),
										new FocusTypeToken(this).getType());
								focusList.add(focus);
							} else if (2 == returnType) {
								JSONArray jsonArray = object
										.getJSONArray("top_focus");
								// The list Gson builds from the array replaces the empty
								// preallocated list, so its size equals the array length.
								focusList = gson.fromJson(
										jsonArray.toString(),
										new FocusListTypeToken(this).getType());
							}
							Log.i("----- focus getList-----",
									focusList.size() + "");
						}
						// This check does not depend on top_focus, so either key, both or neither
						// may be present; a missing key leaves that list empty.
						if (object.has("top_view")) {
							int returnType = OtherUtils.getJSONType(object
									.getString("top_view"));
							Gson gson = new Gson();
							if (1 == returnType) {
								JSONObject jsonObject = object
										.getJSONObject("top_view");
								Image image = gson.fromJson(jsonObject.toString(), new ImageTypeToken(this).getType());
								imageList.add(image);
								Log.e("DataUtils", "changdu3"+imageList.size());
							} else if (2 == returnType) {
								JSONArray jsonArray = object
										.getJSONArray("top_view");
								imageList = gson.fromJson(
										jsonArray.toString(),
										new ImageListTypeToken(this).getType());
								Log.e("DataUtils", "data中 imageList的长度"+imageList.size());
							}
						}
					}
					// Reached whenever ok is "true", even without data; in that case both lists
					// are sent empty with what 0.
					shouYeImage.setGoodsList(focusList);
					shouYeImage.setImageList(imageList);
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = shouYeImage;
					handler.sendMessage(msg);

				} else {
					Message msg = handler.obtainMessage();
					msg.what = 1;
					handler.sendMessage(msg);
				}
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
