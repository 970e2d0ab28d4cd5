/*
 * Parses a goods-category reply into a LinkedList of GoodsType and reports it to a Handler. This
 * reply uses res/msg/result where the goods handlers use ok/data/list, and success requires res to
 * equal "1". A failed request sends what = 2, while malformed or refused replies send what = 1.
 * Success sends what = 0 with the list in obj.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;

import com.android.manpianyi.model.GoodsType;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GoodsTypeHandler extends AsyncHttpResponseHandler {
    private final Handler handler;

    GoodsTypeHandler(Handler handler) {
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
        // Kept empty when msg or result is absent or result is neither type, so what = 0 still
        // carries a non-null list.
        LinkedList<GoodsType> goodsTypeList = new LinkedList<GoodsType>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("res")) {
                String res = jsonObject.getString("res");
                // The comparison is on the string form: a JSON number 1 reads as "1" and passes,
                // while "0" or "true" take the failure branch.
                if ("1".equals(res)) {
                    Message msg;
                    if (jsonObject.has("msg")) {
                        // The envelope key "msg" is replaced by its nested object; a "msg" that is
                        // not an object throws JSONException and reports what = 1.
                        jsonObject = jsonObject.getJSONObject("msg");
                        if (jsonObject.has("result")) {
                            int jsonType = OtherUtils.getJSONType(jsonObject.getString("result"));//用来判断是单个对象还是类别数据
                            Gson gson = new Gson();
                            if (1 == jsonType) {//单个对象数据
                                GoodsType goodsType = gson.fromJson(jsonObject.getJSONObject("result").toString(), new GoodsTypeSingleTypeToken(this).getType());
                                goodsTypeList.add(goodsType);
                            } else if (2 == jsonType) {//类别数据
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                // Replaces the list with Gson's parsed array, so a result array of
                                // five categories gives a list of size 5.
                                goodsTypeList = gson.fromJson(jsonArray.toString(), new GoodsTypeListTypeToken(this).getType());
                            }
                        }
                    }
                    // Sent for any res of "1", even if msg or result was absent.
                    msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.obj = goodsTypeList;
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
            // Covers malformed JSON and a result whose kind does not match the getJSONObject or
            // getJSONArray call.
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }
}
