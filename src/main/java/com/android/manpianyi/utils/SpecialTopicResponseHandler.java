/*
 * Turns an HTTP reply into a Handler message: onFailure sends what 2, and onSuccess parses the
 * JSON and sends what 0 with a SpecialModel and the page in arg1, or what 1 when ok is not "true"
 * or parsing throws. Inside data, an array under list becomes the model's Goods list, and the
 * first element of an array under zhuanti becomes its banner. The two type-token subclasses carry
 * the generic LinkedList types Gson needs to build each list.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.second.SpecialModel;
import com.android.manpianyi.model.second.SpecialTopicBanner;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the reply into a SpecialModel for the handler: what 0 carries the model and page, 1 means
 * rejected or unparsable, 2 means network failure.
 */
class SpecialTopicResponseHandler extends AsyncHttpResponseHandler {
	/**
	 * Each callback sends it at most one message, delivered on that Handler's thread.
	 */
	private final Handler handler;

	SpecialTopicResponseHandler(Handler handler) {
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
		// Built up front so a reply without data still yields a non-null, empty model.
		SpecialModel specialModel = new SpecialModel();
		LinkedList<Goods> goodsList = new LinkedList<Goods>();
		// Sent as arg1. It stays 1 when data or page is absent.
		int count = 1;
		
		Log.i("DataUtils", " zhuanti-------- " + response);		
		try {
			JSONObject jsonObject = new JSONObject(response);
			// The first else below belongs to the inner "true" test and the second to this
			// has("ok") test; both send what 1.
			if (jsonObject.has("ok"))
			
				if ("true".equals(jsonObject.getString("ok"))) {
					if (jsonObject.has("data")) {
						jsonObject = jsonObject.getJSONObject("data");
						// A page that can't be read as an int throws JSONException, turning the
						// whole reply into what 1.
						if (jsonObject.has("page"))
							count = jsonObject.getInt("page");
						
						if (jsonObject.has("list")) {
							// 1: JSON对象, 2: JSON数组
							int jsonType = OtherUtils.getJSONType(jsonObject.getString("list"));
							
							Gson gson = new Gson();
							
							// Only an array list is read. An object or other value leaves the
							// model's list unset.
							if (2 == jsonType) {
							JSONArray jsonArray = jsonObject.getJSONArray("list");
								// Replaces the empty list with what Gson builds; the token's type
								// makes it a LinkedList.
								goodsList = gson
										.fromJson(jsonArray.toString(),
												new SpecialTopicGoodsListTypeToken(this).getType()); 

								specialModel.setLinkedList(goodsList);
							}
							
							Log.i("-----getListzhuanti-----", ""
									+ goodsList.size());
						}//解析goods
					
						if (jsonObject.has("zhuanti")) {
							int jsonType = OtherUtils.getJSONType(jsonObject.getString("zhuanti"));
							
							Gson gson = new Gson();
							
							if (2 == jsonType) {
							JSONArray jsonArray = jsonObject.getJSONArray("zhuanti");
							LinkedList<SpecialTopicBanner> banlist = gson
										.fromJson(jsonArray.toString(),
												new SpecialTopicBannerListTypeToken(this).getType()); 

								// Only the first banner is kept, and an empty array leaves the
								// banner unset.
								if (!banlist.isEmpty())
									specialModel.setBanner(banlist.get(0));
							}
						}
						

					} // data
					// Still sent when data is missing, with an empty model and count 1.
					Message msg = handler.obtainMessage();
					msg.what = 0;
					// The model's list and banner may each be unset, depending on which keys held
					// arrays.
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
			// Malformed JSON, or data that is not an object, ends here as what 1 with no obj.
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		} catch (JsonParseException e) {
			// A list whose elements Gson can't map to Goods or SpecialTopicBanner also ends as
			// what 1.
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}
}
