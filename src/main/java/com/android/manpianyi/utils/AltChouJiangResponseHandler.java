/*
 * Turns the HTTP reply of a ChouJiang request into a ChouJiang object and reports the outcome to
 * an Android Handler. The async HTTP library calls onFailure or onSuccess, and each path ends by
 * posting one Message: what=0 for a parsed reply, what=1 for an empty, rejected or unparsable
 * reply, and what=2 for a transport failure. Winer and Goods values are decoded with Gson through
 * the Alt type tokens, one token for a single object and one for a list.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.ChouJiang;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.Winer;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AltChouJiangResponseHandler extends AsyncHttpResponseHandler {
	private final Handler handler;

	AltChouJiangResponseHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// Transport failure sends what=2 with no payload, so the receiver can tell it apart from a
		// bad reply, which sends what=1.
		Message msg = handler.obtainMessage();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String response) {
		Log.e("DataUtils", "choujiang" + response.toString());
		ChouJiang chouJing = new ChouJiang();
		LinkedList<Goods> infoList = new LinkedList<Goods>();
		LinkedList<Winer> winerList = new LinkedList<Winer>();
		LinkedList<Winer> userCodeList = new LinkedList<Winer>();
		// Value reported in arg1 when data or its status field is missing.
		int status = 1;
		// An empty body is handled like a rejected reply and yields what=1 without any parsing.
		if (!response.equals("")) {

			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.has("ok")) {
					String ok = jsonObject.getString("ok");
					// Only ok equal to "true" counts as success; getString also coerces a JSON
					// boolean true to this text, and any other value yields what=1.
					if (ok.equals("true")) {
						if (jsonObject.has("data")) {
							// From here on every field is read from the nested data object; if
							// data is absent, the three lists stay empty but what=0 is still sent.
							jsonObject = jsonObject.getJSONObject("data");
							if (jsonObject.has("status")) {
								status = jsonObject.getInt("status");
								Log.e("DataUtils", "" + status);
							}
							if (jsonObject.has("usercode")) {
								// getJSONType's result picks the shape: 1 reads the field as one
								// object wrapped into a one-element list, 2 replaces the list with
								// the decoded array, and any other value leaves the list empty.
								int json = OtherUtils.getJSONType(jsonObject.getString("usercode"));
								Gson gson = new Gson();
								if (1 == json) {
									Winer winer = gson.fromJson(jsonObject.getJSONObject("usercode").toString(),new AltUserCodeWinerTypeToken().getType());
									userCodeList.add(winer);
									Log.e("DataUtils", "changdu3" +userCodeList.size());
								} else if (2 == json) {
									JSONArray jsonArray = jsonObject.getJSONArray("usercode");
									userCodeList = gson.fromJson(jsonArray.toString(), new AltUserCodeWinerListTypeToken().getType());
									Log.e("DataUtils", "changdu3" + userCodeList.size());
								}
							}
							if (jsonObject.has("winer")) {
								int json = OtherUtils.getJSONType(jsonObject.getString("winer"));
								Gson gson = new Gson();
								if (1 == json) {
									Winer winer = gson.fromJson(jsonObject.getJSONObject("winer").toString(),new AltWinerTypeToken().getType());
									winerList.add(winer);
									Log.e("DataUtils", "changdu2  "+userCodeList.size());
								} else if (2 == json) {
									JSONArray jsonArray = jsonObject.getJSONArray("winer");
									winerList = gson.fromJson(jsonArray.toString(), new AltWinerListTypeToken().getType());
									Log.e("DataUtils", "changdu2  " + winerList.size());
								}
							}
							if (jsonObject.has("info")) {
								int json = OtherUtils.getJSONType(jsonObject.getString("info"));
								Gson gson = new Gson();
								if (1 == json) {
									Goods goods = gson.fromJson(jsonObject.getJSONObject("info").toString(), new AltGoodsTypeToken().getType());
									infoList.add(goods);
									Log.e("DataUtils", "changdu" +infoList.size());
								} else if (2 == json) {
									JSONArray jsonArray = jsonObject.getJSONArray("info");
									infoList = gson.fromJson(jsonArray.toString(), new AltGoodsListTypeToken().getType());
								}
							}
						}
						Log.e("aa", "info.size" + infoList.size());
						chouJing.setInfoList(infoList);
						chouJing.setWinerList(winerList);
						chouJing.setUserCodeList(userCodeList);
						// Example: {"ok":"true","data":{"status":3,"info":[{},{}]}} gives what=0,
						// arg1=3, two Goods and empty winer and user-code lists.
						Message msg = handler.obtainMessage();
						msg.what = 0;
						msg.obj = chouJing;
						msg.arg1 = status;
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
		} else {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}
	
}
