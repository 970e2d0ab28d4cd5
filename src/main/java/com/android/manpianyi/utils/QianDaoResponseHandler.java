/*
 * Parses a QianDao reply into a list of QianDao records and posts it to a Handler. Success needs
 * res equal to "1"; then what=0, obj holds the list and arg1 holds the lianxu value. A missing or
 * different res and any JSONException give what=1, and transport failures give what=2.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.QianDao;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QianDaoResponseHandler extends AsyncHttpResponseHandler {
	private final Handler handler;

	QianDaoResponseHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String response) {
		LinkedList<QianDao> qianDaoList = new LinkedList<QianDao>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.has("res")) {
				if ("1".equals(jsonObject.getString("res"))) {
					String lianxu = null;
					if (jsonObject.has("lianxu")) {
						lianxu = jsonObject.getString("lianxu");
					}

					if (jsonObject.has("msg")) {
						// A getJSONType result of 1 reads msg as one object wrapped into a
						// one-element list, 2 reads it as an array, and any other value leaves the
						// list empty.
						int json = OtherUtils.getJSONType(jsonObject.getString("msg"));
						Gson gson = new Gson();
						if (1 == json) {
							QianDao qianDao = gson.fromJson(jsonObject.getJSONObject("msg").toString(), new QianDaoTypeToken(this).getType());
							qianDaoList.add(qianDao);
						} else if (2 == json) {
							JSONArray jsonArray = jsonObject.getJSONArray("msg");
							qianDaoList = gson.fromJson(jsonArray.toString(), new QianDaoListTypeToken(this).getType());
						}
						Log.i("-----qianDaoLog-----", "" + qianDaoList.size());
					}

					Message msg = handler.obtainMessage();
					msg.what = 0;
					// An absent or literal "null" lianxu leaves arg1 at the obtained message's
					// default 0; for example "5" gives arg1=5.
					if (lianxu != null && !"null".equals(lianxu)) {
						msg.arg1 = Integer.parseInt(lianxu);
					}
					msg.obj = qianDaoList;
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
