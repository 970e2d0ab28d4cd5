/*
 * Extracts the "jfb" object from a {"ok":"true","data":{...}} reply into a Jifenbao and sends it
 * with what 0 to the Handler given at construction. Every other shape falls through to a single
 * what 1 message, including a missing key, an ok other than "true", or a jfb that is an array.
 * Transport failures send what 2.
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

class JifenbaoDataResponseHandler extends AsyncHttpResponseHandler {

    private final Handler handler;

    JifenbaoDataResponseHandler(Handler handler) {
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
        // This default instance is never sent; the object Gson parses replaces it before the only
        // success send.
        Jifenbao jifenbao = new Jifenbao();
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("ok")) {
                String state = json.getString("ok");
                if ("true".equals(state)) {
                    if (json.has("data")) {
                        JSONObject msg = json.getJSONObject("data");
                        if (msg.has("jfb")) {
                            String result = msg.getString("jfb");
                            // object = 1, array = 2
                            int resultType = OtherUtils.getJSONType(result);
                            Gson gson = new Gson();
                            // Only an object is accepted; an array value skips this branch and
                            // ends in the failure message.
                            if (1 == resultType) {
                                JSONObject resultObj = msg.getJSONObject("jfb");
                                jifenbao = gson.fromJson(resultObj.toString(), new JifenbaoDataToken().getType());
                                Log.e("DataUtils", "12121233333" + jifenbao.toString());
                                Message successMsg = handler.obtainMessage();
                                successMsg.what = 0;
                                successMsg.obj = jifenbao;
                                handler.sendMessage(successMsg);
                                // Returning here keeps the shared what 1 send below from also
                                // firing after a success.
                                return;
                            }
                        }
                    }
                }
            }
            // Reached whenever a nested check fails, for example {"ok":"true","data":{}} with no
            // jfb key.
            Message failureMsg = handler.obtainMessage();
            failureMsg.what = 1;
            handler.sendMessage(failureMsg);
        } catch (JSONException e) {
            e.printStackTrace();
            Message failureMsg = handler.obtainMessage();
            failureMsg.what = 1;
            handler.sendMessage(failureMsg);
        }
    }
}
