/*
 * Converts a {"res":"1","msg":{"result":...}} reply into a LinkedList<Shop> for the Handler given
 * at construction. A single result object becomes a one-element list through ShopToken. A result
 * array is parsed whole through ShopListToken. The list goes out with what 0. A missing or
 * different res, or a body that is not JSON, sends what 1, and a transport failure sends what 2.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.Shop;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShopResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Target of every result message; what tells the receiver which case occurred, and obj carries
     * the list only with what 0.
     */
    private final Handler handler;

    ShopResponseHandler(Handler handler) {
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
        // Sent empty with what 0 when msg or result is absent, or when result is neither an object
        // nor an array.
        LinkedList<Shop> shopList = new LinkedList<Shop>();
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("res")) {
                String state = json.getString("res");
                // Only the text "1" passes; getString coerces, so a numeric 1 also reads as "1".
                if ("1".equals(state)) {
                    if (json.has("msg")) {
                        JSONObject msg = json.getJSONObject("msg");
                        if (msg.has("result")) {
                            // getString returns the value's JSON text, which getJSONType then
                            // inspects.
                            String result = msg.getString("result");
                            // object = 1, array = 2
                            int resultType = OtherUtils.getJSONType(result);
                            Gson gson = new Gson();
                            if (1 == resultType) {
                                JSONObject resultObj = msg.getJSONObject("result");
                                Shop shop = gson.fromJson(resultObj.toString(), new ShopToken().getType());
                                shopList.add(shop);
                            } else if (2 == resultType) {
                                JSONArray resultArr = msg.getJSONArray("result");
                                // For example, a result array of four shops leaves a four-element
                                // list here.
                                shopList = gson.fromJson(resultArr.toString(),
                                        new ShopListToken().getType());
                            }
                            Log.i("-----getShopList-----", shopList.size() + "");
                        }
                    }
                    // send success
                    Message successMsg = handler.obtainMessage();
                    successMsg.what = 0;
                    successMsg.obj = shopList;

                    handler.sendMessage(successMsg);
                } else {
                    // send failure
                    Message failureMsg = handler.obtainMessage();
                    failureMsg.what = 1;

                    handler.sendMessage(failureMsg);
                }
            } else {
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
