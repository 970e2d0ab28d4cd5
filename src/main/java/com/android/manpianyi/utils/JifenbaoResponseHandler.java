/*
 * Maps a whole JSON reply onto a Jifenbao and sends it with what 0 to the supplied Handler
 * whenever the top level has a "res" key, whatever its value. A body without "res", or one that is
 * not JSON, sends what 1. A transport failure sends what 2.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.second.Jifenbao;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class JifenbaoResponseHandler extends AsyncHttpResponseHandler {

    private final Handler handler;

    JifenbaoResponseHandler(Handler handler) {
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
            // Only the key's presence is tested, so {"res":"0"} still counts as success and is
            // sent as obj.
            if (json.has("res")) {
                Gson gson = new Gson();
                // The top-level object is passed whole, so Jifenbao fields map to top-level keys.
                Jifenbao jifenbao = gson.fromJson(json.toString(), new JifenbaoToken().getType());
                // send success
                Message successMsg = handler.obtainMessage();
                successMsg.what = 0;
                successMsg.obj = jifenbao;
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
