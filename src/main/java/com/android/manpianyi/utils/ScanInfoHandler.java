/*
 * Parses a scan reply into a Message whose arg1 tells which kind of result it holds. For type "1"
 * it reads the ok/data envelope and puts a Goods in obj with arg1 = 1. For any other type it puts
 * the raw data string in obj with arg1 = 2. A failed request sends what = 2 and malformed JSON
 * sends what = 1.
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

class ScanInfoHandler extends AsyncHttpResponseHandler {
    private final Handler handler;
    /**
     * Chooses the parse path: only "1" expects a Goods, and any other value, including null, takes
     * the raw-string path.
     */
    private final String type;

    ScanInfoHandler(Handler handler, String type) {
        super();
        this.handler = handler;
        this.type = type;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        Message msg = handler.obtainMessage();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(String response) {
        Log.i("DataUtils", "getScanInfo = " + response);
        // Obtained before the try so every branch and the catch share one message; its what, arg1
        // and obj start at 0, 0 and null.
        Message msg = handler.obtainMessage();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if ("1".equals(type)) {
                if (jsonObject.has("ok")) {
                    String res = jsonObject.getString("ok");
                    if ("true".equals(res)) {
                        if (jsonObject.has("data")) {
                            int jsonType = OtherUtils.getJSONType(jsonObject.getString("data"));
                            Gson gson = new Gson();
                            // Only a data value of type 1 is mapped to a Goods; any other type
                            // leaves obj null while what = 0 and arg1 = 1 are still set.
                            if (1 == jsonType) {
                                Goods goods = gson.fromJson(jsonObject.getJSONObject("data").toString(),
                                        new GoodsTypeToken().getType());
                                msg.obj = goods;
                            }
                        }
                        msg.what = 0;
                        msg.arg1 = 1;

                    } else {// 请求失败
                        msg.what = 1;
                    }
                }
            } else {
                // what is never set on this path, so the message goes out with what = 0. Without a
                // data key, arg1 stays 0 and obj stays null.
                if (jsonObject.has("data")) {
                    String data = jsonObject.getString("data");
                    msg.obj = data;
                    msg.arg1 = 2;
                }
            }
            // Also reached for type "1" when "ok" is missing; that message carries what = 0, arg1
            // = 0 and obj = null.
            handler.sendMessage(msg);

        } catch (JSONException e) {
            e.printStackTrace();
            msg.what = 1;
            handler.sendMessage(msg);

        }
    }
}
