/*
 * Parses an async HTTP reply that lists lottery goods and reports the result to a UI Handler with
 * a Message. onSuccess checks ok, then steps into data, reading page and list to build a
 * LinkedList of Goods. That list goes in obj and the page number in arg1. The what field is 0 on
 * success, 1 when ok is missing or not "true" or when org.json or Gson rejects the text, and 2
 * from onFailure when the request fails.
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

class LotteryListResponseHandler extends AsyncHttpResponseHandler {
	private final Handler handler;

	LotteryListResponseHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		handler.sendMessage(msg);
		Log.e("DataUtils", "===========字符串请求失败网络失败");
	}

	@Override
	public void onSuccess(String response) {
		LinkedList<Goods> goodsList = new LinkedList<Goods>();
		// The page number defaults to 1 when data or data.page is absent, so a what=0 message
		// still carries a page in arg1.
		int count = 1;
		
		Log.i("DataUtils", " push-------- " + response);		
		try {
			JSONObject jsonObject = new JSONObject(response);
			// The first else below pairs with the "true" test and the second with this has check,
			// so both failures send what=1.
			if (jsonObject.has("ok"))
			
				if ("true".equals(jsonObject.getString("ok"))) {
					if (jsonObject.has("data")) {
						jsonObject = jsonObject.getJSONObject("data");
						if (jsonObject.has("page"))
							count = jsonObject.getInt("page");
						
						if (jsonObject.has("list")) {
							// 1: JSON对象, 2: JSON数组
							int jsonType = OtherUtils.getJSONType(jsonObject.getString("list"));
							
							Gson gson = new Gson();
							
							// A lone object becomes a one-element list. Codes other than 1 or 2
							// leave the list empty but still report what=0.
							if (1 == jsonType){
								Goods goods = gson.fromJson(jsonObject.getJSONObject("list").toString(), new LotteryGoodsTypeToken().getType()); // fanxing
								
								goodsList.add(goods);                               
							}
							else if (2 == jsonType) {
							JSONArray jsonArray = jsonObject.getJSONArray("list");
								goodsList = gson
										.fromJson(jsonArray.toString(),
												new LotteryGoodsListTypeToken().getType()); 
							}
							
							Log.i("-----getList-----", ""
									+ goodsList.size());
						}//解析goods
					
					} // data
					// This is also reached without data or list, giving what=0 with an empty list
					// and page 1.
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = goodsList;
					msg.arg1 = count;

					handler.sendMessage(msg);

				} else {
					Message msg = handler.obtainMessage();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			else {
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
