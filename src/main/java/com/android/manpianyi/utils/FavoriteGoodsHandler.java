/*
 * Turns a favourites reply into a LinkedList of Goods and reports the outcome to a Handler as one
 * Message. onFailure covers a failed request and sends what = 2. onSuccess sends what = 1 when the
 * JSON is malformed, when Gson cannot map it, or when "ok" is missing or not "true". Otherwise it
 * sends what = 0 with the list in obj.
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

class FavoriteGoodsHandler extends AsyncHttpResponseHandler {
    /**
     * Every result message goes here; sendMessage queues it, so it is handled on the thread that
     * owns this Handler's Looper.
     */
    private final Handler handler;

    FavoriteGoodsHandler(Handler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        Message msg = handler.obtainMessage();
        // what = 2 marks a request that never produced a body, kept apart from the what = 1 used
        // for a bad or refused reply.
        msg.what = 2;
        handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(String response) {
        // Starts empty, so a successful reply with no data, no list, or a list of another type
        // still delivers an empty list rather than null.
        LinkedList<Goods> goodsList = new LinkedList<Goods>();
        Log.i("DataUtils", "favorite response = " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("ok")) {
                String res = jsonObject.getString("ok");
                if ("true".equals(res)) {
                    Message msg;
                    if (jsonObject.has("data")) {
                        jsonObject = jsonObject.getJSONObject("data");
                        if (jsonObject.has("list")) {

                            // A getJSONType result of 1 is read with getJSONObject and wrapped in
                            // a one-element list, and 2 is read as an array; any other value
                            // leaves goodsList empty.
                            int jsonType = OtherUtils.getJSONType(jsonObject.getString("list"));
                            Gson gson = new Gson();
                            if (1 == jsonType) {
                                Goods goods = gson.fromJson(jsonObject.getJSONObject("list").toString(),
                                        new FavoriteGoodsToken(this).getType());
                                goodsList.add(goods);
                            } else if (2 == jsonType) {
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                goodsList = gson.fromJson(jsonArray.toString(), new FavoriteGoodsListToken(this).getType());
                            }
                            Log.i("-----getList-----", goodsList.size() + "");
                        }
                    }
                    // Reached whenever ok is "true", whether or not data or list were present, so
                    // what = 0 may carry an empty list.
                    msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.obj = goodsList;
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
            // A missing key read by getJSONObject or getJSONArray lands here too, and gets the
            // same what = 1 as a refused request.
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
