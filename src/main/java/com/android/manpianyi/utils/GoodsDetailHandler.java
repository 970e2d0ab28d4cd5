/*
 * Parses a goods-detail reply into one Goods and posts it to a Handler. A failed request sends
 * what = 2 and a JSON syntax error sends what = 1. Otherwise the Goods goes out in obj with what
 * left at 0.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.Goods;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class GoodsDetailHandler extends AsyncHttpResponseHandler {
    private final Handler handler;

    GoodsDetailHandler(Handler handler) {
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
        Log.i("Time","下载数据的时间"+System.currentTimeMillis());
        Log.i("DataUtils", "getScanInfo = " + response);
        // Obtained before the try so the catch block can reuse it. A freshly obtained Message has
        // what = 0, which the success path relies on since it never sets what.
        Message msg = handler.obtainMessage();
        try {
            JSONObject jsonObject = new JSONObject(response);
            Gson gson = new Gson();
            // The whole reply object is mapped directly, with no ok, data or list envelope checked
            // first.
            Goods mGoods = gson.fromJson(jsonObject.toString(),
                    new GoodsTypeToken().getType());
            Log.i("Time", "解析数据的时间" + System.currentTimeMillis());
            msg.obj = mGoods;
            handler.sendMessage(msg);

        } catch (JSONException e) {
            e.printStackTrace();
            msg.what = 1;
            handler.sendMessage(msg);

        }
    }
}
