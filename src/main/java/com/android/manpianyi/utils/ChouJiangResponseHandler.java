/*
 * Converts the reply of a ChouJiang request into a ChouJiang holding goods, winer and user-code
 * lists, then posts it to an Android Handler. The async HTTP library calls onFailure or onSuccess,
 * and each path ends by posting one Message: what=0 with the ChouJiang as obj and the status in
 * arg1, what=1 for an empty, rejected or unparsable reply, and what=2 for a transport failure.
 * Gson decodes each field through the matching type token, either for one object or for a list.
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

class ChouJiangResponseHandler extends AsyncHttpResponseHandler {
	private final Handler handler;

	ChouJiangResponseHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// what=2 marks a network-level failure and carries no payload.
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
		// Sent as arg1 when the reply has no data object or data has no status.
		int status = 1;
		// An empty body skips parsing and yields what=1.
		if (!response.equals("")) {

			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.has("ok")) {
					String ok = jsonObject.getString("ok");
					// Success requires ok to read as "true"; getString turns a JSON boolean true
					// into that text, and anything else yields what=1.
					if (ok.equals("true")) {
						if (jsonObject.has("data")) {
							// The fields below are read from inside data; without data the lists
							// stay empty and what=0 is still posted.
							jsonObject = jsonObject.getJSONObject("data");
							if (jsonObject.has("status")) {
								status = jsonObject.getInt("status");
								Log.e("DataUtils", "" + status);
							}
							if (jsonObject.has("usercode")) {
								// A getJSONType result of 1 reads the field as one object and adds
								// it to the list, 2 replaces the list with the decoded array, and
								// any other value leaves it empty.
								int json = OtherUtils.getJSONType(jsonObject.getString("usercode"));
								Gson gson = new Gson();
								if (1 == json) {
									Winer winer = gson.fromJson(jsonObject.getJSONObject("usercode").toString(),new UserCodeWinerTypeToken().getType());
									userCodeList.add(winer);
									Log.e("DataUtils", "changdu3" +userCodeList.size());
								} else if (2 == json) {
									JSONArray jsonArray = jsonObject.getJSONArray("usercode");
									userCodeList = gson.fromJson(jsonArray.toString(), new UserCodeWinerListTypeToken().getType());
									Log.e("DataUtils", "changdu3" + userCodeList.size());
								}
							}
							if (jsonObject.has("winer")) {
								int json = OtherUtils.getJSONType(jsonObject.getString("winer"));
								Gson gson = new Gson();
								if (1 == json) {
									Winer winer = gson.fromJson(jsonObject.getJSONObject("winer").toString(),new WinerTypeToken().getType());
									winerList.add(winer);
									Log.e("DataUtils", "changdu2  "+userCodeList.size());
								} else if (2 == json) {
									JSONArray jsonArray = jsonObject.getJSONArray("winer");
									winerList = gson.fromJson(jsonArray.toString(), new WinerListTypeToken().getType());
									Log.e("DataUtils", "changdu2  " + winerList.size());
								}
							}
							if (jsonObject.has("info")) {
								int json = OtherUtils.getJSONType(jsonObject.getString("info"));
								Gson gson = new Gson();
								if (1 == json) {
									Goods goods = gson.fromJson(jsonObject.getJSONObject("info").toString(), new GoodsTypeToken().getType());
									infoList.add(goods);
									Log.e("DataUtils", "changdu" +infoList.size());
								} else if (2 == json) {
									JSONArray jsonArray = jsonObject.getJSONArray("info");
									infoList = gson.fromJson(jsonArray.toString(), new GoodsListTypeToken().getType());
								}
							}
						}
						Log.e("aa", "info.size" + infoList.size());
						chouJing.setInfoList(infoList);
						chouJing.setWinerList(winerList);
						chouJing.setUserCodeList(userCodeList);
						// Example: {"ok":"true","data":{"winer":{}}} gives what=0, arg1=1 from the
						// default status, one Winer, and empty info and user-code lists.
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
