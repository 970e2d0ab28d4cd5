/*
 * Turns a JSON reply into an ActivityZT holding a goods list and a ZTInfo list, and reports the
 * result to the Android Handler given at construction. The HTTP library calls onSuccess with the
 * body text or onFailure when the request fails. Results arrive as a Message whose what is 0 for a
 * parsed reply (the ActivityZT is in obj), 1 for a refused or malformed reply, and 2 for a failed
 * request. Type-token subclasses built with this handler as owner tell Gson which types to build.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.ActivityZT;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.ZTInfo;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ActivityZtResponseHandler extends AsyncHttpResponseHandler {
	private final Handler handler;

	ActivityZtResponseHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// A network or HTTP failure sends what 2 with no obj, so the receiver only learns that the
		// request failed.
		Message msg = this.handler.obtainMessage();
		msg.what = 2;
		this.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String response) {
		ActivityZT activityZt = new ActivityZT();
		LinkedList<Goods> goodsList = new LinkedList<Goods>();
		LinkedList<ZTInfo> ztinfoList = new LinkedList<ZTInfo>();

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("res")) {
				// Only res equal to the text "1" counts as success. A numeric 1 also matches,
				// because getString turns the value into text.
				if ("1".equals(jsonObject.getString("res"))) {
					if (jsonObject.has("details")) {
						int type = 0;
						// 通过一个工具类获取返回值的类型
						type = OtherUtils.getJSONType(jsonObject.getString("details"));
						Gson gson = new Gson();
						if (1 == type) {
							Goods goods = gson.fromJson(jsonObject.getJSONObject("details").toString(),
									new GoodsTypeToken(this).getType());
							goodsList.add(goods);
						} else if (2 == type) {
							JSONArray jsonArray = jsonObject.getJSONArray("details");
							// This replaces the empty list with the one Gson builds. The token
							// names LinkedList, so Gson creates that class and the assignment
							// holds.
							goodsList = gson.fromJson(jsonArray.toString(),
									new GoodsListTypeToken(this).getType());
						}
						Log.i("-----goodsList-----", goodsList.size() + "");
					}
					if (jsonObject.has("ztinfo")) {
						int type = 0;
						// 通过一个工具类获取返回值的类型
						type = OtherUtils.getJSONType(jsonObject.getString("ztinfo"));
						Gson gson = new Gson();
						if (1 == type) {
							ZTInfo ztinfo = gson.fromJson(jsonObject.getJSONObject("ztinfo").toString(),
									new ZtInfoTypeToken(this).getType());
							ztinfoList.add(ztinfo);
						} else if (2 == type) {
							JSONArray jsonArray = jsonObject.getJSONArray("ztinfo");
							ztinfoList = gson.fromJson(jsonArray.toString(),
									new ZtInfoListTypeToken(this).getType());
						}
						Log.i("-----ztinfoList-----", ztinfoList.size() + "");
					}
					activityZt.setGoodsList(goodsList);
					activityZt.setZtinfoList(ztinfoList);

					Message msg = this.handler.obtainMessage();
					msg.what = 0;
					msg.obj = activityZt;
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
			// Malformed JSON, or a getJSONObject or getJSONArray call on a value of the other
			// kind, ends here. It is reported like a refusal, with what 1.
			Message msg = this.handler.obtainMessage();
			msg.what = 1;
			this.handler.sendMessage(msg);
		}
	}
}
