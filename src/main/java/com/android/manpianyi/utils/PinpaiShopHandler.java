/*
 * Parses a brand-shop listing into a LinkedList of PinpaiShop and posts it to a Handler. It checks
 * res, msg and result: res must be "1", and result may be one object or an array. A failed request
 * sends what = 2 and malformed or refused replies send what = 1. Success sends what = 0 with the
 * list in obj.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.second.PinpaiShop;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PinpaiShopHandler extends AsyncHttpResponseHandler {
    private final Handler handler;

    PinpaiShopHandler(Handler handler) {
        super();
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
        // Stays empty unless result parses, so a success without msg or result still delivers an
        // empty, non-null list.
        LinkedList<PinpaiShop> shopList = new LinkedList<PinpaiShop>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("res")) {
                String res = jsonObject
                        .getString("res");
                if ("1".equals(res)) {
                    if (jsonObject.has("msg")) {
                        jsonObject = jsonObject
                                .getJSONObject("msg");
                        if (jsonObject.has("result")) {
                            // A result of 1 parses result as one PinpaiShop in a one-element list.
                            // A result of 2 takes Gson's parsed LinkedList. Any other value keeps
                            // the list empty.
                            int jsonType = OtherUtils.getJSONType(jsonObject
                                    .getString("result"));
                            Gson gson = new Gson();
                            if (1 == jsonType) {
                                PinpaiShop shop = gson.fromJson(jsonObject
                                        .getJSONObject(
                                                "result")
                                        .toString(), new PinpaiShopToken(this)
                                        .getType());
                                shopList.add(shop);
                            } else if (2 == jsonType) {
                                JSONArray jsonArray = jsonObject
                                        .getJSONArray("result");
                                // Replaces the list with a new one, so an array of four shops
                                // gives shopList.size() = 4 in the log below.
                                shopList = gson.fromJson(jsonArray.toString(),
                                        new PinpaiShopListToken(this).getType());
                            }
                            Log.i("DataUtils", "-----getList-----" + shopList.size());
                        }
                    }

                    // Sent for any res of "1", whether or not msg or result was present.
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.obj = shopList;
                    handler.sendMessage(msg);

                } else {// 请求失败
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
            // Malformed JSON and a result of the wrong JSON kind both report what = 1, the same
            // code as a refused request.
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }
}
