/*
 * Maps the whole JSON reply onto a YaoyiYao and sends it with what 0 to the supplied Handler when
 * the top level has an "ok" key, whatever its value. No "ok", or a body that is not JSON, sends
 * what 1. A transport failure sends what 2.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.YaoyiYao;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class YaoyiYaoResponseHandler extends AsyncHttpResponseHandler {

    private final Handler handler;

    YaoyiYaoResponseHandler(Handler handler) {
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
        Log.i("DataUtils", "jifenbao res = " + response);
        try {
            JSONObject json = new JSONObject(response);
            // Only the key's presence is checked, so {"ok":"false"} is still delivered as a
            // success.
            if (json.has("ok")) {
                Gson gson = new Gson();
                // The top-level object is passed whole, so YaoyiYao fields map to top-level keys.
                YaoyiYao yaoyiYao = gson.fromJson(json.toString(), new YaoyiYaoToken().getType());
                // send success
                Message successMsg = handler.obtainMessage();
                successMsg.what = 0;
                successMsg.obj = yaoyiYao;
                handler.sendMessage(successMsg);
            } else {
                // send failure
                Message failureMsg = handler.obtainMessage();
                failureMsg.what = 1;
                handler.sendMessage(failureMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            // send failure
            Message failureMsg = handler.obtainMessage();
            failureMsg.what = 1;
            handler.sendMessage(failureMsg);
        }
    }
}
