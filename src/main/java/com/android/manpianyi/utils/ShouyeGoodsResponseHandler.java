/*
 * Parses a paged goods response into a Goods list and sends it to the Handler given at
 * construction, with the page number in arg1. It follows the same ok/data/page/list layout as
 * GoodsPageResponseHandler, but it first rejects an empty body and sets the page to 1 by default.
 * what 0 carries the list. what 1 covers an empty body, a missing or non-"true" ok, unreadable
 * JSON or a Gson mapping error. what 2 means the request failed.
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

class ShouyeGoodsResponseHandler extends AsyncHttpResponseHandler {
	private final Handler handler;

	ShouyeGoodsResponseHandler(Handler handler) {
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
		LinkedList<Goods> goodsList = new LinkedList<Goods>();
		JSONObject object;
		// Used when data or page is absent, so arg1 is 1 rather than 0 in that case.
		int page = 1;
		Log.i("DataUtils", " shouye or  9.9 response =------- " + content);
		try {
			// An empty body would make the JSONObject constructor throw, so it is checked first
			// and answered directly with what 1.
			if (!content.equals("")) {
				object = new JSONObject(content);

				if (object.has("ok")) {
					String res = object.getString("ok");
					if ("true".equals(res)) {
						if (object.has("data")) {

							// object is rebound to data, so page and list are read from inside it.
							object = object.getJSONObject("data");
							if (object.has("page")) {
								page = object.getInt("page");
							}
							if (object.has("list")) {
								int returnType = OtherUtils.getJSONType(object
										.getString("list"));
								Gson gson = new Gson();
								if (1 == returnType) {
									Goods goods = gson.fromJson(object
											.getJSONObject("list").toString(),
											new ShouyeGoodsTypeToken(this).getType());
									goodsList.add(goods);
								} else if (2 == returnType) {
									JSONArray jsonArray = object
											.getJSONArray("list");
									goodsList = gson
											.fromJson(jsonArray.toString(),
													new ShouyeGoodsListTypeToken(this).getType());
								}
								Log.i("-----getList-----", goodsList.size()
										+ "");
							}

						}
						Message msg = handler.obtainMessage();
						msg.what = 0;// 0：正常
						msg.obj = goodsList;
						msg.arg1 = page;
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage();
						msg.what = 1;// ok 不为 true，出错
						handler.sendMessage(msg);
					}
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
			msg.what = 1;// 解析数据出错
			handler.sendMessage(msg);
		} catch (JsonParseException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}
}
