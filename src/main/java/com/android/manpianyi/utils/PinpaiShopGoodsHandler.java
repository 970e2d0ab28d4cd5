/*
 * Parses a brand-shop reply into one PinpaiShop holding the shop's goods and its shop info, then
 * posts it to a Handler. The msg.result value becomes the goods list and msg.shopinfo supplies the
 * shop info; each can be one object or an array. A failed request sends what = 2. Malformed JSON
 * or a res other than "1" sends what = 1. Otherwise what = 0 carries the PinpaiShop in obj.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.second.PinpaiShop;
import com.android.manpianyi.model.second.ShopInfo;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PinpaiShopGoodsHandler extends AsyncHttpResponseHandler {
    private final Handler handler;

    PinpaiShopGoodsHandler(Handler handler) {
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
        // Created up front, so a successful reply with no msg, result or shopinfo still sends a
        // PinpaiShop whose fields were never set here.
        PinpaiShop pinpaiShop = new PinpaiShop();
        LinkedList<Goods> goodsList = new LinkedList<Goods>();
        LinkedList<ShopInfo> shopsList = new LinkedList<ShopInfo>();
        Log.i("DataUtils", "getPinpaizhuanquGoodsList resp = " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("res")) {
                // res must read as the string "1"; a numeric 1 also qualifies because getString
                // converts it.
                if ("1".equals(jsonObject
                        .getString("res"))) {
                    if (jsonObject.has("msg")) {
                        jsonObject = jsonObject
                                .getJSONObject("msg");
                        if (jsonObject.has("result")) {
                            // A result of 1 parses result as a single Goods in a one-element list.
                            // A result of 2 replaces goodsList with Gson's array. Other values
                            // leave it empty.
                            int jsonType = OtherUtils.getJSONType(jsonObject
                                    .getString("result"));
                            Gson gson = new Gson();
                            if (1 == jsonType) {
                                Goods goods = gson.fromJson(
                                        jsonObject.getJSONObject("result").toString(), new PinpaiShopGoodsToken(
                                                this).getType());
                                goodsList.add(goods);
                            } else if (2 == jsonType) {
                                JSONArray jsonArray = jsonObject
                                        .getJSONArray("result");
                                goodsList = gson.fromJson(jsonArray.toString(),
                                        new PinpaiShopGoodsListToken(this).getType());
                            }
                            Log.i("-----getList-----", goodsList.size() + "");
                            // The goods go into a new ArrayList before setShopgoods, so the shop
                            // keeps an ArrayList whatever list type Gson produced.
                            ArrayList<Goods> temList = new ArrayList<Goods>();
                            temList.addAll(goodsList);
                            pinpaiShop.setShopgoods(temList);
                        }
                        // Read from the same msg object as result, so shopinfo is a sibling of
                        // result, not nested inside it.
                        if (jsonObject.has("shopinfo")) {
                            int jsonType = OtherUtils.getJSONType(jsonObject
                                    .getString("shopinfo"));
                            Gson gson = new Gson();
                            if (1 == jsonType) {
                                ShopInfo shop = gson.fromJson(
                                        jsonObject.getJSONObject("shopinfo").toString(), new ShopInfoToken(
                                                this).getType());
                                shopsList.add(shop);
                            } else if (2 == jsonType) {
                                JSONArray jsonArray = jsonObject
                                        .getJSONArray("shopinfo");
                                // Parses shopinfo as an array of ShopInfo, of which only the first
                                // element is kept below.
                                shopsList = gson.fromJson(jsonArray.toString(),
                                        new ShopInfoListToken(this).getType());
                            }
                            Log.i("-----get shop List-----", shopsList.size() + "");
                            // An empty shop list gets one blank ShopInfo, so get(0) below cannot
                            // throw for an empty array or a shopinfo of another type.
                            if (shopsList.size() == 0) {
                                ShopInfo si = new ShopInfo();
                                shopsList.add(si);
                            }
                            // For an array of two shop entries, only the first is attached to the
                            // PinpaiShop.
                            pinpaiShop.setShopinfo(shopsList.get(0));

                        }

                    }
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.obj = pinpaiShop;
                    handler.sendMessage(msg);

                } else {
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
            // Only JSONException is caught here; it covers malformed JSON and a result or shopinfo
            // whose kind does not match the getter used.
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }
}
