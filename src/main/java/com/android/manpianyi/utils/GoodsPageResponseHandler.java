/*
 * Parses a paged goods response and sends it to the Handler given at construction. what 0 carries
 * the Goods list in obj and the page number in arg1. what 1 means a missing or non-"true" ok,
 * unreadable JSON or a Gson mapping error. what 2 means the request failed. The list key under
 * data may be one object or an array, and the matching type token tells Gson which shape to build.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.Goods;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对获取的商品集合的客户端响应进行解析
 */

class GoodsPageResponseHandler extends AsyncHttpResponseHandler {

	private final Handler handler;

	GoodsPageResponseHandler(Handler handler) {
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
		Log.i("DataUtils", "getGoodsListOfMingriyugao res = " + content);
		LinkedList<Goods> goodsList = new LinkedList<Goods>();
		JSONObject object;
		// Stays 0 when data or its page key is absent, so arg1 is 0 in that case.
		int page = 0;
		try {
			object = new JSONObject(content);
			if (object.has("ok")) {
				String res = object.getString("ok");
				if ("true".equals(res)) {
					if (object.has("data")) {
						object = object.getJSONObject("data");
						if (object.has("page")) {
							// getInt throws JSONException for a non-numeric page, which sends what
							// 1 instead of the goods.
							page = object.getInt("page");
						}
						if (object.has("list")) {
							int returnType = OtherUtils.getJSONType(object
									.getString("list"));
							Gson gson = new Gson();
							if (1 == returnType) {
								Goods goods = gson.fromJson(object
										.getJSONObject("list").toString(),
										new GoodsItemTypeToken(this).getType());
								goodsList.add(goods);
							} else if (2 == returnType) {
								JSONArray jsonArray = object
										.getJSONArray("list");
								goodsList = gson.fromJson(
										jsonArray.toString(),
										new GoodsItemListTypeToken(this).getType());
							}
							Log.i("-----getList-----", goodsList.size() + "");
						}
					}
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = goodsList;
					msg.arg1 = page;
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
		} catch (JsonParseException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}
}
