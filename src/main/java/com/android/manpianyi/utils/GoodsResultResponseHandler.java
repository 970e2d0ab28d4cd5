/*
 * Parses a goods response whose success flag is res equal to "1" and whose goods sit under
 * msg.result, then sends the outcome to the Handler given at construction. what 0 sends the Goods
 * list in obj. what 1 means res is missing or different, or the JSON cannot be read. what 2 means
 * the request failed. A single result object is wrapped in a one-item list, while an array is read
 * whole.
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

/**
 * 对获取的商品集合的客户端响应进行解析
 */

class GoodsResultResponseHandler extends AsyncHttpResponseHandler {

	/**
	 * Every Message this handler sends is obtained from and sent to this Handler.
	 */
	private final Handler handler;

	GoodsResultResponseHandler(Handler handler) {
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
		try {
			object = new JSONObject(content);
			if (object.has("res")) {
				String res = object.getString("res");
				// Reads the res/msg/result layout rather than ok/data/list.
				if ("1".equals(res)) {
					if (object.has("msg")) {
						// From here object is the msg object, so result is looked up inside it.
						object = object.getJSONObject("msg");
						if (object.has("result")) {
							int returnType = OtherUtils.getJSONType(object.getString("result"));
							Gson gson = new Gson();
							if (1 == returnType) {
								
								Goods goods = gson.fromJson(object.getJSONObject("result").toString(),  new GoodsResultTypeToken(this).getType());
								goodsList.add(goods);
							}else if(2 == returnType){
								JSONArray jsonArray = object.getJSONArray("result");
								goodsList = gson.fromJson(jsonArray.toString(), new GoodsResultListTypeToken(this).getType());
							}
							Log.i("-----getList-----", goodsList.size()+"");
						}
					}
					// Sent for any res of "1", so a body without msg or result gives what 0 with
					// an empty list.
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = goodsList;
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
