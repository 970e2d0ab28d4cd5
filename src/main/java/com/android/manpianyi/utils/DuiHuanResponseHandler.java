/*
 * Turns the reply of an async-http request into a Message for the Handler given at construction.
 * onFailure sends what 2 for a transport failure. onSuccess parses the body and sends what 0, with
 * a LinkedList<DuiHuan> in obj and the "page" value in arg1. It sends what 1 when the body is not
 * JSON, lacks "ok", or "ok" is not "true". A single object and an array under data.info both end
 * up as a list, through DuiHuanToken or DuiHuanListToken.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.DuiHuan;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DuiHuanResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Receives every result message; the caller reads what, obj and arg1 on the thread that runs
     * this handler's Looper.
     */
    private final Handler handler;

    DuiHuanResponseHandler(Handler handler) {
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
        // Stays empty, and is still sent with what 0, when "data" or "info" is missing or info is
        // neither an object nor an array.
        LinkedList<DuiHuan> duihuanList = new LinkedList<DuiHuan>();
        // Page number passed in arg1; it stays 0 when data has no "page" key.
        int num = 0;
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("ok")) {
                String state = json.getString("ok");
                // getString coerces non-string values, so both "ok":true and "ok":"true" pass this
                // check.
                if ("true".equals(state)) {
                    if (json.has("data")) {
                        JSONObject msg = json.getJSONObject("data");
                        if (msg.has("page")) {
                            num = msg.getInt("page");
                        }
                        if (msg.has("info")) {
                            String result = msg.getString("info");
                            // object = 1, array = 2
                            int resultType = OtherUtils.getJSONType(result);
                            Gson gson = new Gson();
                            if (1 == resultType) {
                                JSONObject resultObj = msg.getJSONObject("info");
                                DuiHuan duihuan = gson.fromJson(resultObj.toString(), new DuiHuanToken().getType());
                                duihuanList.add(duihuan);
                            } else if (2 == resultType) {
                                JSONArray resultArr = msg.getJSONArray("info");
                                // Replaces the empty list with the one Gson builds; for example,
                                // an info array of two objects with page 3 gives an obj of size 2
                                // and an arg1 of 3.
                                duihuanList = gson.fromJson(resultArr.toString(),
                                        new DuiHuanListToken().getType());
                            }
                            Log.i("-----getDuiHuanLog-----", duihuanList.size() + "");
                        }
                    }
                    // send success
                    Message successMsg = handler.obtainMessage();
                    successMsg.what = 0;
                    successMsg.obj = duihuanList;
                    successMsg.arg1 = num;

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
