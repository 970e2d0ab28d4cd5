/*
 * Converts a {"ok":"true","data":{"user":...}} reply into a LinkedList<User> for the Handler given
 * at construction. A single user object is wrapped into a one-element list. A user array is parsed
 * whole through UserListToken. The list is sent with what 0. An ok other than "true", a missing
 * ok, or a non-JSON body sends what 1, and a transport failure sends what 2.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserInfoResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Target of every result message; obj carries the list only with what 0.
     */
    private final Handler handler;

    UserInfoResponseHandler(Handler handler) {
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
        Log.i("DataUtils", "Userinfo response = " + response);
        // Sent empty with what 0 when data or user is absent, or when user is neither an object
        // nor an array.
        LinkedList<User> userList = new LinkedList<User>();
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("ok")) {
                String state = json.getString("ok");
                // getString coerces non-string values, so both "ok":true and "ok":"true" pass this
                // check.
                if ("true".equals(state)) {
                    if (json.has("data")) {
                        JSONObject msg = json.getJSONObject("data");
                        if (msg.has("user")) {
                            String result = msg.getString("user");
                            // object = 1, array = 2
                            int resultType = OtherUtils.getJSONType(result);
                            Gson gson = new Gson();
                            if (1 == resultType) {
                                JSONObject resultObj = msg.getJSONObject("user");
                                // An anonymous TypeToken subclass does here what the named token
                                // classes do elsewhere, capturing User for Gson.
                                User user = gson.fromJson(resultObj.toString(), new TypeToken<User>() {
                                }.getType());
                                userList.add(user);
                            } else if (2 == resultType) {
                                JSONArray resultArr = msg.getJSONArray("user");
                                // For example, a user array of two objects leaves a two-element
                                // list here.
                                userList = gson.fromJson(resultArr.toString(),
                                        new UserListToken().getType());
                            }
                            Log.i("-----getUserInfo-----", userList.size() + "");
                        }
                    }


                    // send success
                    Message successMsg = handler.obtainMessage();
                    successMsg.what = 0;
                    successMsg.obj = userList;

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
