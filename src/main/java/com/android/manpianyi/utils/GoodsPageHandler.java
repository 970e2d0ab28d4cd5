/*
 * Parses a paged goods reply into a LinkedList of Goods plus a page number, and reports both to a
 * Handler. A failed request sends what = 2. Malformed or refused replies send what = 1. Success
 * sends what = 0 with the list in obj and the page in arg1, using the same ok/data/list checks as
 * the other goods handlers.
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

class GoodsPageHandler extends AsyncHttpResponseHandler {
    private final Handler handler;

    GoodsPageHandler(Handler handler) {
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
        LinkedList<Goods> goodsList = new LinkedList<Goods>();
        // Defaults to 1, so a successful reply without data.page reports arg1 = 1.
        int page = 1;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("ok")) {
                String res = jsonObject.getString("ok");
                if ("true".equals(res)) {
                    Message msg;
                    if (jsonObject.has("data")) {
                        jsonObject = jsonObject.getJSONObject("data");
                        if (jsonObject.has("page")) {
                            // getInt also accepts a numeric string such as "3"; a value that is
                            // not a number throws JSONException and the whole reply reports what =
                            // 1.
                            page = jsonObject.getInt("page");
                        }
                        if (jsonObject.has("list")) {

                            int jsonType = OtherUtils.getJSONType(jsonObject.getString("list"));
                            Gson gson = new Gson();
                            if (1 == jsonType) {
                                // jsonObject is reassigned to the list object here, so later code
                                // no longer sees the data object.
                                jsonObject = jsonObject.getJSONObject("list");
                                Goods goods = gson.fromJson(jsonObject.toString(), new GoodsPageItemToken(this).getType());
                                goodsList.add(goods);
                            } else if (2 == jsonType) {
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                // A result of 2 replaces the empty list with Gson's parsed array.
                                // Any result other than 1 or 2 keeps it empty while page is still
                                // sent.
                                goodsList = gson.fromJson(jsonArray.toString(), new GoodsPageListToken(this).getType());
                            }
                            Log.i("-----getList-----", goodsList.size() + "");
                        }
                    }
                    jsonObject.has("page");
                    msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.obj = goodsList;
                    // Carries the page read above. An item array with data.page = 4 sends obj =
                    // the list and arg1 = 4.
                    msg.arg1 = page;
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
            // Same what = 1 as a refused reply, so callers cannot tell a parse error from a server
            // refusal.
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
