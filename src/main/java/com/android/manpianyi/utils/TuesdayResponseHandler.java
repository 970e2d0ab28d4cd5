/*
 * Parses a Tuesday special-topic reply into a ZhuantiModel that holds two Goods lists and posts it
 * to a UI Handler. onSuccess checks ok, then reads data.page into arg1, the data.lingyuan array
 * into the model's lingyuan list and the data.list array into its goods list. It sends what=0 with
 * the model in obj. It sends what=1 when ok is missing or not "true" or when org.json or Gson
 * fails. onFailure sends what=2 when the request fails.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.second.ZhuantiModel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TuesdayResponseHandler extends AsyncHttpResponseHandler {
	private final Handler handler;

	TuesdayResponseHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		handler.sendMessage(msg);
		Log.e("DataUtils", "===tuesday=======字符串请求失败网络失败");
	}

	@Override
	public void onSuccess(String response) {
		ZhuantiModel specialModel = new ZhuantiModel();
		LinkedList<Goods> lingyuanlist = new LinkedList<Goods>();
		
		// The page number defaults to 1 when data or data.page is missing.
		int count = 1;
		
		Log.i("DataUtils", " tuesday-------- " + response);		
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
						
						if (jsonObject.has("lingyuan")) {
							// 1: JSON对象, 2: JSON数组
							int jsonType = OtherUtils.getJSONType(jsonObject.getString("lingyuan"));
							
							Gson gson = new Gson();
							
							// Only the array form is read. If lingyuan is a single object,
							// setLingyuanlist is not called for it.
							if (2 == jsonType) {
							JSONArray jsonArray = jsonObject.getJSONArray("lingyuan");
								lingyuanlist = gson
										.fromJson(jsonArray.toString(),
												new TuesdayLingyuanListTypeToken().getType()); 

								specialModel.setLingyuanlist(lingyuanlist);
							}
						}//解析goods
					
						// This is read from the same data object independently of lingyuan, so
						// either list can be set without the other. A non-array value leaves the
						// goods list unset.
						if (jsonObject.has("list")) {
							int jsonType = OtherUtils.getJSONType(jsonObject.getString("list"));
							
							Gson gson = new Gson();
							
							if (2 == jsonType) {
							JSONArray jsonArray = jsonObject.getJSONArray("list");
							LinkedList<Goods> goodslist = gson
										.fromJson(jsonArray.toString(),
												new TuesdayGoodsListTypeToken().getType()); 

								specialModel.setGoodslist(goodslist);
							}
						}//解析goods
						

					} // data
					// The model is sent even when data, lingyuan or list are missing, and then
					// carries only what it held after construction.
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = specialModel;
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
