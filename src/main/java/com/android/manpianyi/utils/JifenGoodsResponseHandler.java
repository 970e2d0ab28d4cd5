/*
 * Parses a response into a LinkedList of JifenGoods and sends it to the Handler given at
 * construction. Like the other ok/data/list handlers, it treats ok equal to "true" as success and
 * sends what 0 with the list in obj. what 1 covers other ok values, a missing ok and unreadable
 * JSON, and what 2 means the request failed.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.second.JifenGoods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对获取的积分商城的客户端响应进行解析
 */

class JifenGoodsResponseHandler extends AsyncHttpResponseHandler {
	private final Handler handler;

	JifenGoodsResponseHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 网络连接出错时，处理发生的错误
	 */
	@Override
	public void onFailure(Throwable error, String content) {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	/**
	 * 获取到集合，发送消息，传递集合
	 * 
	 * @param content
	 */
	@Override
	public void onSuccess(String content) {
		LinkedList<JifenGoods> goodsList = new LinkedList<JifenGoods>();
		JSONObject object;
		try {
			object = new JSONObject(content);
			if (object.has("ok")) {
				String res = object.getString("ok");
				if ("true".equals(res)) {//判断返回值是否为true
					if (object.has("data")) {
						object = object.getJSONObject("data");
						// Without a list key the list stays empty, but the message is still what
						// 0.
						if (object.has("list")) {
							int returnType = OtherUtils.getJSONType(object.getString("list"));
							Gson gson = new Gson();
							if (1 == returnType) {
								// An anonymous TypeToken subclass records JifenGoods as its type
								// argument, which gives Gson the same information a named token
								// class would.
								JifenGoods goods = gson.fromJson(object.getJSONObject("list").toString(), new TypeToken<JifenGoods>(){}.getType());
								goodsList.add(goods);
							}else if(2 == returnType){
								JSONArray jsonArray = object.getJSONArray("list");
								goodsList = gson.fromJson(jsonArray.toString(), new JifenGoodsListTypeToken(this).getType());
							}
							Log.i("-----getList-----", goodsList.size()+"");
						}
					}
					//从服务端获取数据
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = goodsList;
					handler.sendMessage(msg);
					
				} else {//ok 不为 true
					Message msg = handler.obtainMessage();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			} else {//无 ok 字段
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
