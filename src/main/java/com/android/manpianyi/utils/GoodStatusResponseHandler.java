/*
 * Reports the outcome of a status request to the Handler passed in. Transport failures send what
 * 2. A JSON body whose "res" reads "1" is mapped whole onto a GoodStatus and sent as obj with what
 * 0. A missing or different "res", or text that is not JSON, sends what 1.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.second.GoodStatus;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class GoodStatusResponseHandler extends AsyncHttpResponseHandler {

    private final Handler handler;

    GoodStatusResponseHandler(Handler handler) {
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
        Log.i("DataUtils", "checkgood status = " + response);
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("res")) {
                String state = json.getString("res");
                // Only the exact text "1" counts, so a res of "0" or "true" falls to the what 1
                // branch; a numeric 1 reads as "1" because getString coerces it.
                if ("1".equals(state)) {
                    Gson gson = new Gson();
                    // The entire top-level object, res included, is handed to Gson, so GoodStatus
                    // fields map to top-level keys.
                    GoodStatus goodStatus = gson.fromJson(json.toString(),
                            new GoodStatusToken().getType());
                    // send success
                    Message successMsg = handler.obtainMessage();
                    successMsg.what = 0;
                    successMsg.obj = goodStatus;
                    handler.sendMessage(successMsg);
                } else {
                    // send failure
                    Message failureMsg = handler.obtainMessage();
                    failureMsg.what = 1;
                    handler.sendMessage(failureMsg);
                }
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
