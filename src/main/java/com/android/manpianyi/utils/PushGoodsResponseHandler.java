/*
 * Parses a pushed goods reply (res, then msg.total and msg.result) into a LinkedList<Goods> and
 * reports it to the Handler passed in. res "1" sends what 0 with the list in obj and the total in
 * arg1. Any other res, a missing res, or an org.json exception sends what 1. onFailure sends what
 * 2. PushGoodsTypeToken and PushGoodsListTypeToken, made with this handler as owner, give Gson its
 * target types.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.Goods;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PushGoodsResponseHandler extends AsyncHttpResponseHandler {
	private final Handler handler;

	PushGoodsResponseHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Message msg = this.handler.obtainMessage();
		msg.what = 2;
		this.handler.sendMessage(msg);
		Log.e("DataUtils", "===========字符串请求失败网络失败");
	}

	@Override
	public void onSuccess(String response) {

		JSONObject jsonObject = null;
		LinkedList<Goods> goodsList = new LinkedList<Goods>();
		// This is sent in arg1 as the total count from msg.total. It is 1 when msg or total is
		// absent.
		int index = 1;
		Log.i("DataUtils", " push-------- " + response);
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("res")) {
				if ("1".equals(jsonObject.getString("res"))) {
					if (jsonObject.has("msg")) {
						// msg must be a JSON object here. A string msg makes getJSONObject throw,
						// which ends in the what 1 catch.
						jsonObject = jsonObject.getJSONObject("msg");
						// 总条数
						if (jsonObject.has("total")) {
							index = jsonObject.getInt("total");

						}
						if (jsonObject.has("result")) {
							int type = 0;
							// 通过一个工具类获取返回值的类型
							type = OtherUtils.getJSONType(jsonObject.getString("result"));
							Gson gson = new Gson();
							if (1 == type) {
								Goods goods = gson.fromJson(jsonObject.getJSONObject("result").toString(),
										new PushGoodsTypeToken(this).getType());
								goodsList.add(goods);
							} else if (2 == type) {
								JSONArray jsonArray = jsonObject.getJSONArray("result");
								goodsList = gson.fromJson(jsonArray.toString(),
										new PushGoodsListTypeToken(this).getType());
							}
							Log.i("-----getList-----", goodsList.size() + "");
						}
					}
					// This is sent for res "1" even if msg or result is missing, giving an empty
					// list and arg1 = 1.
					Message msg = this.handler.obtainMessage();
					msg.what = 0;
					msg.obj = goodsList;
					msg.arg1 = index;
					this.handler.sendMessage(msg);
				} else {

					Message msg = this.handler.obtainMessage();
					msg.what = 1;
					this.handler.sendMessage(msg);
				}
			} else {
				Message msg = this.handler.obtainMessage();
				msg.what = 1;
				this.handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("DataUtils", "推送===========请求异常");
			Message msg = this.handler.obtainMessage();
			msg.what = 1;
			this.handler.sendMessage(msg);
		}
	}
}
