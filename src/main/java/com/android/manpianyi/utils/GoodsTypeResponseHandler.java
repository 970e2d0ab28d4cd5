/*
 * Parses a goods-type response into a LinkedList of GoodsType and sends it to the Handler given at
 * construction. It reads res and msg.result in the same way as GoodsResultResponseHandler. A
 * single result object becomes a one-item list, and an array is read whole. what 0 carries the
 * list in obj, what 1 covers a missing or non-"1" res and unreadable JSON, and what 2 means the
 * request failed.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;

import com.android.manpianyi.model.GoodsType;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对获取的商品类型的客户端响应进行解析
 */

 class GoodsTypeResponseHandler extends
		AsyncHttpResponseHandler {

	private final Handler handler;

	GoodsTypeResponseHandler(Handler handler) {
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
		LinkedList<GoodsType> goodsList = new LinkedList<GoodsType>();
		JSONObject object;
		try {
			object = new JSONObject(content);
			if (object.has("res")) {
				String res = object.getString("res");
				// Success here is res equal to "1", not the ok/data keys other handlers read.
				if ("1".equals(res)) {
					if (object.has("msg")) {
						// object now refers to msg, so result is looked up inside msg.
						object = object.getJSONObject("msg");
						if (object.has("result")) {
							int returnType = OtherUtils.getJSONType(object.getString("result"));
							Gson gson = new Gson();
							if (1 == returnType) {
								GoodsType goods = gson.fromJson(object.getJSONObject("result").toString(), new GoodsTypeSingleTypeToken(this).getType());
								goodsList.add(goods);
							}else if(2 == returnType){
								// In the array case, the list Gson builds replaces the empty one;
								// for example, a three-entry array gives three GoodsType objects.
								JSONArray jsonArray = object.getJSONArray("result");
								goodsList = gson.fromJson(jsonArray.toString(), new GoodsTypeListTypeToken(this).getType());
							
							}
						}
					}
					//从服务端获取数据
					Message msg = handler.obtainMessage();
					msg.what = 0;// 0，正常
					msg.obj = goodsList;
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 1;//res 不为 1，没有数据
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
			msg.what = 1;//解析数据出错
			handler.sendMessage(msg);
		}
	}
}
