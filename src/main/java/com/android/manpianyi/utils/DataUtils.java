/*
 * Sends the app's HTTP requests to a shop API and reports outcomes to the caller's Handler as
 * Messages. Most methods add a pwd parameter: OtherUtils.md5 over chosen parameter values, joined
 * in a fixed order and followed by an endpoint-specific suffix, so the append order must match
 * what the server recomputes. All calls share one static AsyncHttpClient, and many read the static
 * mUid, which only getGoodsList sets, so that method should run first. Most inline callbacks send
 * what 0 on success, 1 on a refused or unparseable reply and 2 on transport failure; other helpers
 * parse city JSON and convert Goods lists through Gson.
 */
package com.android.manpianyi.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.manpianyi.model.City;
import com.android.manpianyi.model.Goods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据获取工具类
 */
public class DataUtils {
    private static final String TIME = "Time";
    private static final String TAG = "DataUtils";
    /**
     * One client instance serves every request in the class, so the timeout set below and any
     * other client setting apply to all endpoints at once.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        // 20000 ms; this runs once when the class is loaded, which is before any method here can
        // issue a request.
        client.setTimeout(20000);
    }

    /**
     * User id that many list requests append as uid. Only getGoodsList assigns it, and until that
     * happens StringBuffer.append writes the literal text null into those URLs.
     */
    private static String mUid;

    /**
     * 分类
     *
     * @param type  分类类别
     * @param mycid 分类id
     * @param h     回调的handler
     */
    public static void getAllClass(int type, int mycid, final Handler h) {
        // pwd collects some of the same values as url, in the same order, and then the suffix; the
        // digest of that text becomes the pwd parameter. Example: type 3 and mycid 12 give the
        // signed text 312classpwd and a URL ending in type=3&mycid=12&pwd=<digest>.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();

        url.append("http://app.shop-server.example/api/").append("allclass.php?");
        url.append("type=").append(type);
        pwd.append(type);
        // -1 means omit, so mycid then stays out of both the URL and the signed text; type 3 alone
        // signs 3classpwd.
        if (-1 != mycid) {
            pwd.append(mycid);
            url.append("&mycid=").append(mycid);
        }
        pwd.append("classpwd");
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()));
        // The call is asynchronous and the method returns at once; GoodsTypeResponseHandler
        // receives the reply together with h.
        client.get(url.toString(), new GoodsTypeResponseHandler(h));
    }

    /**
     * 防伪码查询接口
     *
     * @param goodid
     * @param h
     */
    public static void queryGoodsStatus(String goodid, final Handler h) {
        // The signed text is the id followed by scan_check, so an id of 42 signs 42scan_check. The
        // id goes into the URL as given, with no encoding.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/").append("scan_detail_checkStatus.php?");
        url.append("id=").append(goodid);
        pwd.append(goodid);
        pwd.append("scan_check");
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()));
        client.get(url.toString(), new GoodStatusResponseHandler(h));
    }

    /**
     * 每日签到
     *
     * @param type
     * @param uid
     * @param h
     */
    public static void everydaySign(String type, String uid, final Handler h) {
        // Both type and uid go into the signed text in the same order as in the URL; swapping the
        // two appends would change the digest even though the query would still carry the same
        // values.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/").append("manpianyi_qiandao.php?");
        url.append("type=").append(type);
        pwd.append(type);
        url.append("&uid=").append(uid);
        pwd.append(uid);
        pwd.append("manpianyi_qiandao");
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()));
        Log.e(TAG, "签到---------------" + url);
        client.get(url.toString(), new SignHandler(h));
    }

    /**
     * 领取新版公测积分
     * pwd 为用户id拼接字符串 sendscore 后的md5
     *
     * @param uid 用户id
     * @param h
     */
    public static void getNewPersonScore(String uid, final Handler h) {

        // Same signing pattern with a single value: uid 7 signs 7sendscore.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();

        url.append("http://app.shop-server.example/api/mpy/v3/").append("sendscore.php?");
        url.append("uid=").append(uid);
        pwd.append(uid);
        pwd.append("sendscore");
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()));
        Log.i(TAG, "lingqujifen  url = " + url);
        // The reply is handled inline rather than by a named handler class, and the what codes
        // below are the contract with the caller's Handler.
        client.get(url.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                // Reached on a transport or HTTP failure; what 2 keeps this apart from a reply the
                // server rejected.
                Message msg = h.obtainMessage();
                msg.what = 2;
                h.sendMessage(msg);

            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "lingqujifen res = " + response);
                try {
                    // A body that is not a JSON object throws here and ends in the catch, which
                    // reports what 1 with no obj.
                    JSONObject jsonObject = new JSONObject(response);
                    String info = "";
                    if (jsonObject.has("ok")) {
                        // Only the text true counts as success; what 0 then carries info, or an
                        // empty string when info is absent.
                        if ("true".equals(jsonObject.getString("ok"))) {
                            if (jsonObject.has("info")) {
                                info = jsonObject.getString("info");

                            }
                            Message msg = h.obtainMessage();
                            msg.what = 0;
                            msg.obj = info;
                            h.sendMessage(msg);
                        } else {
                            // Any other ok value still forwards info when present, so the caller
                            // can show the server's reason next to what 1.
                            if (jsonObject.has("info")) {

                                info = jsonObject.getString("info");
                            }

                            Message msg = h.obtainMessage();
                            msg.what = 1;
                            msg.obj = info;
                            h.sendMessage(msg);
                        }
                    } else {
                        // No ok key at all gives what 1 without obj, so the caller must cope with
                        // a null msg.obj.
                        Message msg = h.obtainMessage();
                        msg.what = 1;
                        h.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = h.obtainMessage();
                    msg.what = 1;
                    h.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 领取新用户集分宝
     * pwd 为用户id拼接字符串 sendjifenbao 后的md5
     *
     * @param uid 用户id
     * @param h
     */
    public static void getNewPersonJifenbao(String uid, final Handler h) {
        // Sent as a POST form rather than a query string; pwd covers only uid followed by
        // sendjifenbao.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("pwd", OtherUtils.md5(uid + "sendjifenbao"));
        Log.i(TAG, "login url = http://app.shop-server.example/api/login.php");
        client.post("http://app.shop-server.example/api/manpianyi/version2-3/sendjifenbao.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                Message msg = h.obtainMessage();
                msg.what = 2;
                h.sendMessage(msg);
                // 请求失败
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "lingqujifen res = " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String info = "";
                    // This endpoint reports status in res, and only the text 1 counts as success,
                    // unlike the ok flag read by getNewPersonScore; the what codes and the info
                    // handling are otherwise the same.
                    if (jsonObject.has("res")) {
                        if ("1".equals(jsonObject.getString("res"))) {
                            if (jsonObject.has("info")) {
                                info = jsonObject.getString("info");

                            }
                            Message msg = h.obtainMessage();
                            msg.what = 0;
                            msg.obj = info;
                            h.sendMessage(msg);
                        } else {
                            if (jsonObject.has("info")) {

                                info = jsonObject.getString("info");
                            }

                            Message msg = h.obtainMessage();
                            msg.what = 1;
                            msg.obj = info;
                            h.sendMessage(msg);
                        }
                    } else {
                        // A reply without res gives what 1 with no obj.
                        Message msg = h.obtainMessage();
                        msg.what = 1;
                        h.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = h.obtainMessage();
                    msg.what = 1;
                    h.sendMessage(msg);
                }
            }
        });
    }


    /**
     * 请求邀请的人
     *
     * @param uid
     * @param page
     * @param limit
     * @param h
     */
    public static void getIvitedFriend(String uid, int page, int limit, final Handler h) {
        // Here limit is signed before page, the reverse of getGoodsByCategoryType, so these
        // appends must keep this order. Example: uid 7, limit 10 and page 2 sign
        // 7102manpianyi_invitelog.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/mpy/v3/").append("invitelog.php?");


        url.append("uid=").append(uid);
        pwd.append(uid);
        // Either paging value may be -1, which leaves it out of both the URL and the signature;
        // uid is always present in both.
        if (-1 != limit) {
            pwd.append(limit);
            url.append("&limit=").append(limit);
        }
        if (-1 != page) {
            pwd.append(page);
            url.append("&page=").append(page);
        }
        pwd.append("manpianyi_invitelog");
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()));
        client.get(url.toString(), new InvitedFriendResponseHandler(h));
    }

    /**
     * 商品类别接口
     *
     * @param h
     */
    public static void getShangpinLiebie(final Handler h) {
        // No caller input goes in: the flag value yes is both sent and signed, so every call
        // produces the same URL and digest.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/")
                .append("mpy/v3/category_list.php?")
                .append("flag=")
                .append("yes");
        pwd.append("yes");

        pwd.append("manpianyi_category_daohang");

        url.append("&pwd=").append(
                OtherUtils.md5(pwd.toString()));
        client.get(url.toString(), new LeibieResponseHandler(h));

    }

    /**
     * 品牌团界面的品牌团logo
     *
     * @param h
     */

    public static void getPinpaituanShopLogoList(final Handler h) {
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();

        // Constant request: type shoppic is sent and signed ahead of manpianyi_brand, so each call
        // builds the same URL.
        url.append("http://app.shop-server.example/api/mpy/v3/").append("brand.php?").append("type=")
                .append("shoppic");
        pwd.append("shoppic");

        pwd.append("manpianyi_brand");
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()));
        client.get(url.toString(), new ShopLogoResponseHandler(h));

    }

    /**
     * 预告热卖
     *
     * @param goodsID    商品ID
     * @param type       类型
     * @param newVersion 版本标记
     * @param h
     */
    public static void getAdvanceGoods(String goodsID, String type, String newVersion, final Handler h) {
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/mpy/v3/").append("yugaoremai.php?");
        // passGoodsid only chooses the separator before type. With an id the URL reads
        // yugaoremai.php?&id=5&type=x, without one it reads yugaoremai.php?type=x; the signed text
        // is the id, if any, then type.
        boolean passGoodsid;
        if (!TextUtils.isEmpty(goodsID)) {

            pwd.append(goodsID);
            url.append("&id=").append(goodsID);
            passGoodsid = true;
        } else {
            passGoodsid = false;
        }
        if (passGoodsid) {
            pwd.append(type);
            url.append("&type=").append(type);
        } else {
            pwd.append(type);
            url.append("type=").append(type);
        }

        // The digest is taken before newVersion is added, so newVersion travels in the URL but is
        // not covered by pwd; appending it to pwd afterwards leaves the request unchanged.
        pwd.append("manpianyi_remindSelling");

        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()));
        Log.e(TAG, "摇" + url.toString());
        pwd.append(newVersion);
        url.append("&newVersion=").append(newVersion);
        client.get(url.toString(), new GoodsListHandler(h));

    }

    /**
     * 开抢提醒的商品信息
     *
     * @param url
     * @param type
     * @param h
     */
    public static void getScanInfo(String url, final String type, final Handler h) {
        // url is a complete address from the caller and is requested unchanged, with no signature
        // added; type is handed to ScanInfoHandler along with h.
        Log.e(TAG, "开抢提醒的  url " + url.toString());
        client.get(url.toString(), new ScanInfoHandler(h, type));

    }

    /**
     * 扫码购买的商品
     *
     * @param url
     * @param type
     * @param h
     */
    public static void getScanBuyInfo(String url, String type, final Handler h) {
        // Adds three fixed path segments to the caller's base, so base X becomes
        // X/manpianyi/manpianyisaomiao/android; no pwd or query is added.
        String url1 = url + "/" + "manpianyi";
        String url2 = url1 + "/" + "manpianyisaomiao";
        url2 += "/" + "android";

        Log.e(TAG, "扫描的 url------------------- " + url2.toString());
        client.get(url2.toString(), new GoodsDetailHandler(h));

    }

    /**
     * 分类点击响应
     *
     * @param type
     * @param page
     * @param limit
     * @param h
     */
    public static void getGoodsByCategoryType(String type,
                                              int page, int limit, final Handler h) {
        // Signs type, then page, then limit; type a, page 2 and limit 10 sign
        // a210manpianyi_category_detail.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/mpy/v3/").append("category.php?");
        url.append("type=").append(type);
        pwd.append(type);
        if (-1 != page) {
            pwd.append(page);
            url.append("&page=").append(page);
        }
        if (-1 != limit) {
            pwd.append(limit);
            url.append("&limit=").append(limit);
        }

        pwd.append("manpianyi_category_detail");
        // channel is appended after pwd and is not signed, and neither are the app fields added by
        // AddNameAndVersion or the device fields from getInfomation.
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()))
                .append("&channel=").append("manpianyisaomiao");
        // AddNameAndVersion changes the buffer in place and returns the same object, so this
        // reassignment keeps url on that one buffer.
        url = DataUtils.AddNameAndVersion(url);
        Log.e(TAG, "cate" + url);
        // The getInfomation text is concatenated to the finished string, so the device fields are
        // always the last parameters.
        client.get(url.toString() + getInfomation(), new GoodsPageHandler(h));
    }

    /**
     * 收藏商品
     *
     * @param type    操作类型
     * @param userid  用户id
     * @param goodsID 商品id
     * @param h
     */
    public static void doFavoriteGoods(String type, String userid,
                                       String goodsID, final Handler h) {
        // The goods id is sent as numid only when non-empty and is never part of the signed text,
        // which is type, then userid, then manpianyi_shoucang.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/mpy/v3/").append(
                "shoucang.php?");
        url.append("type=").append(type);
        pwd.append(type);
        url.append("&uid=").append(userid);
        pwd.append(userid);
        if (!TextUtils.isEmpty(goodsID)) {
            url.append("&numid=").append(goodsID);
        }
        pwd.append("manpianyi_shoucang");
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()));
        Log.i(TAG, "favorite request url = " + url);

        // FavoriteGoodsHandler receives the reply; one method serves every favorite operation,
        // chosen by type.
        client.get(url.toString(), new FavoriteGoodsHandler(h));

    }

    /**
     * 品牌圈进入的界面
     *
     * @param shopcid 品牌圈id
     * @param h
     */
    public static void getPinpaizhuanquGoodsList(String shopcid, final Handler h) {
        // No parameter follows the question mark directly, so the URL reads
        // manpianyi_branddetail.php?&pwd=...; only shopcid is signed, and it is sent as cid after
        // pwd.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/").append("manpianyi_branddetail.php?");

        pwd.append(shopcid);

        pwd.append("manpianyi_branddetail");
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString())).append("&cid=").append(shopcid)
                .append("&channel=").append("manpianyisaomiao");
        url = DataUtils.AddNameAndVersion(url);
        client.get(url.toString() + getInfomation(), new PinpaiShopGoodsHandler(h));

    }

    /**
     * 品牌团进入界面
     */

    public static void getPinpaituanShopList(final Handler h) {
        // Constant request: shopdetail is sent as type and signed with manpianyi_brand, and
        // channel, app fields and device fields follow unsigned.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/").append("brand.php?").append("type=")
                .append("shopdetail");
        pwd.append("shopdetail");

        pwd.append("manpianyi_brand");
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString())).append("&channel=").append("manpianyisaomiao");
        url = DataUtils.AddNameAndVersion(url);
        Log.e(TAG, "------品牌团-------" + url);
        client.get(url.toString() + getInfomation(), new PinpaiShopHandler(h));
    }

    /**
     * 积分专区进入的界面
     *
     * @param type
     * @param offset
     * @param h
     */
    public static void getGoodsListOfJifen(String type,
                                           int offset, final Handler h) {
        // offset is sent under the name page, and type and offset are signed in that order; type a
        // with offset 2 signs a2manpianyi_lipi.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/mpy/v3/").append("lipin.php?")
                .append("type=").append(type);
        pwd.append(type);
        if (-1 != offset) {
            pwd.append(offset);
            url.append("&page=").append(offset);
        }

        pwd.append("manpianyi_lipi");
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()));

        client.get(url.toString(), new JifenGoodsResponseHandler(h));
    }

    /**
     * 首页 焦点轮播的图片
     *
     * @param h
     * @param deviceID
     */
    public static void getFocusImage(final Handler h, String deviceID) {
        // The signature covers only a fixed suffix, so pwd has the same value on every call;
        // deviceId and version follow it unsigned.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/mpy/v3/").append("focusPic.php?");

        pwd.append("manpianyi_focusPic");
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()));
        url.append("&deviceId=").append(deviceID).append("&version=").append("2.4.5");
        Log.e(TAG, "urlfocus" + url.toString());
        client.get(url.toString(), new FocusImageResponseHandler(h));

    }

    /**
     * 明日预告
     *
     * @param page
     * @param limit
     * @param h
     */

    public static void getGoodsListOfMingriyugao(int page, int limit,
                                                 final Handler h) {
        // Both paging values are optional. With both -1 the URL is yugao.php?&pwd=... and the
        // signed text is the suffix alone; page 1 with limit 20 signs 120manpianyi_index_yugao.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/mpy/v3/").append("yugao.php?");

        if (-1 != page) {
            pwd.append(page);
            url.append("&page=").append(page);
        }
        if (-1 != limit) {
            pwd.append(limit);
            url.append("&limit=").append(limit);
        }
        pwd.append("manpianyi_index_yugao");
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()));

        Log.e(TAG, "明日预告。。。。。" + url);

        client.get(url.toString(), new GoodsPageResponseHandler(h));
    }

    /**
     * 界面首页 的各个 不同类型的商品
     *
     * @param type
     * @param page
     * @param limit
     * @param sys
     * @param h
     * @param deviceID
     * @param uid
     */
    public static void getGoodsList(String type, int page, int limit, String sys,
                                    final Handler h, String deviceID, String uid) {

        Log.i(TAG, "type = " + type + "  sys" + sys);
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        // The only assignment of mUid in the class; every later request that reads it, such as
        // getList, getLiPin or getZhuanti, sends the uid last passed here.
        mUid = uid;
        // The URL starts alllist.php?&type=..., and uid is sent but not signed.
        url.append("http://app.shop-server.example/api/mpy/v3/").append("alllist.php?")
                .append("&type=").append(type).append("&uid=").append(mUid);

        // Signs type, then limit, then page. getMobilePrice calls the same endpoint but signs page
        // before limit, so with type x, page 2 and limit 10 this method signs x102 and
        // getMobilePrice signs x210, each followed by the suffix.
        pwd.append(type);
        if (-1 != limit) {
            pwd.append(limit);
            url.append("&limit=").append(limit);
        }
        if (-1 != page) {
            pwd.append(page);
            url.append("&page=").append(page);
        }
        Log.e(TAG, "-----id" + deviceID);

        pwd.append("manpianyi_index_pro");

        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()))
                .append("&channel=").append("manpianyisaomiao")
                .append("&deviceId=").append(deviceID);
        url = DataUtils.AddNameAndVersion(url);
        Log.e(TAG, "-----首页。9.9url-url----" + url.toString() + getInfomation());

        client.get(url.toString() + getInfomation(), new ShouyeGoodsResponseHandler(h));

    }

    /**
     * Shared formatter for the day stamp mixed into several signatures. It uses the device's
     * default time zone, so those pwd values change at local midnight.
     */
    private static SimpleDateFormat yaoyiyaoDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");

    /**
     * 商品列表
     *
     * @param type
     * @param offset
     * @param limit
     * @param mycid
     * @param order
     * @param h
     */

    public static void getList(int type, int offset, int limit, int mycid,
                               String order, final Handler h) {
        // Each optional numeric argument uses -1 to mean absent; the signed text is type, offset,
        // limit, mycid and order, in that order, for whichever are present.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/").append("list.php?").append("type=")
                .append(type).append("&uid=")
                .append(mUid);

        pwd.append(type);

        if (-1 != offset) {
            pwd.append(offset);
            url.append("&offset=").append(offset);
        }
        if (-1 != limit) {
            pwd.append(limit);
            url.append("&limit=").append(limit);
        }
        if (-1 != mycid) {
            pwd.append(mycid);
            url.append("&mycid=").append(mycid);
        }
        // order is signed with its raw spaces but sent with spaces replaced by %20: for order
        // price desc the signed text contains price desc while the URL carries price%20desc. No
        // other character is escaped.
        if (null != order) {
            pwd.append(order);
            String order2 = order.replace(" ", "%20");
            url.append("&order=").append(order2);
        }
        pwd.append("listpwd");

        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()));
        client.get(url.toString(), new GoodsResultResponseHandler(h));
    }

    /**
     * 店铺分类
     *
     * @param mycid
     * @param h
     */
    public static void getShopClass(int mycid, final Handler h) {
        // Each optional parameter brings its own trailing &, so pwd always follows a clean
        // separator. mycid 5 gives shopclass.php?mycid=5&pwd=<digest of 5shopclasspwd>, and -1
        // gives shopclass.php?pwd=<digest of shopclasspwd>.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/").append("shopclass.php?");
        if (-1 != mycid) {
            pwd.append(mycid);
            url.append("mycid=").append(mycid).append("&");
        }
        pwd.append("shopclasspwd");

        url.append("pwd=").append(OtherUtils.md5(pwd.toString()));

        client.get(url.toString(), new ShopTypeResponseHandler(h));
    }

    /**
     * 店铺列表
     *
     * @param offset
     * @param limit
     * @param mycid
     * @param h
     */
    public static void getShopList(int offset, int limit, int mycid,
                                   final Handler h) {
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        // Same trailing-& layout: offset 0, limit 20 and mycid -1 give
        // shoplist.php?offset=0&limit=20&pwd=<digest of 020shoplistpwd>&uid=<mUid>. uid is sent
        // but not signed.
        url.append("http://app.shop-server.example/api/").append("shoplist.php?");
        if (-1 != offset) {
            pwd.append(offset);
            url.append("offset=").append(offset).append("&");
        }
        if (-1 != limit) {
            pwd.append(limit);
            url.append("limit=").append(limit).append("&");
        }
        if (-1 != mycid) {
            pwd.append(mycid);
            url.append("mycid=").append(mycid).append("&");
        }
        pwd.append("shoplistpwd");

        url.append("pwd=").append(OtherUtils.md5(pwd.toString()))
                .append("&uid=").append(mUid);

        client.get(url.toString(), new ShopResponseHandler(h));
    }

    /**
     * 摇一摇
     * pwd 为 md5(用户id + "manpianyi_yaoyiyao" + 当天日期 yyyy-MM-dd)
     */
    public static void getJifenbao(String uid, final Handler h) {
        // The date is read when the call is made, so a request built just before local midnight
        // signs the earlier day; the signed text is uid, the suffix, then the yyyy-MM-dd date.
        String date = yaoyiyaoDateFormat.format(new Date());
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("pwd", OtherUtils.md5(uid + "manpianyi_yaoyiyao" + date));
        Log.i(TAG, "login url = http://app.shop-server.example/api/login.php");
        client.post("http://app.shop-server.example/api/yaoyiyao.php", params, new JifenbaoResponseHandler(h));
    }

    /**
     * 摇一摇(v3 接口)
     * pwd 为 md5(用户id + "manpianyi_yaoyiyao" + 当天日期 yyyy-MM-dd)
     */
    public static void getJifenbaoNew(String uid, final Handler h) {
        // Same form and date-stamped signature as getJifenbao; only the endpoint and the response
        // handler differ.
        String date = yaoyiyaoDateFormat.format(new Date());
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("pwd", OtherUtils.md5(uid + "manpianyi_yaoyiyao" + date));
        Log.i(TAG, "login url = http://app.shop-server.example/api/login.php");
        client.post("http://app.shop-server.example/api/mpy/v3/yaoyiyao.php", params, new JifenbaoDataResponseHandler(h));
    }

    /**
     * 摇一摇分享
     * pwd 为 md5(用户id + "manpianyi_yaoyiyao_share" + 当天日期 yyyy-MM-dd)
     * type 固定为 addtime，newVersion 固定为 newVersion
     */
    public static void getYaoyiyao(String uid, final Handler h) {
        // Uses its own suffix in the signature; type and newVersion are sent as constant values
        // and are not part of it.
        String date = yaoyiyaoDateFormat.format(new Date());
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("pwd", OtherUtils.md5(uid + "manpianyi_yaoyiyao_share" + date));
        params.put("type", "addtime");

        params.put("newVersion", "newVersion");

        Log.i(TAG, "login url = http://app.shop-server.example/api/login.php");
        client.post("http://app.shop-server.example/api/mpy/v3/yaoyiyao_share.php", params, new YaoyiYaoResponseHandler(h));
    }

	/*------------------------------摇一摇end------------------------*/

    /**
     * 兑换记录
     *
     * @param uid
     * @param page
     * @param limit
     * @param h
     */
    public static void getDuiHuanLog(String uid, int page, int limit,
                                     final Handler h) {
        // Signs uid, page and limit in URL order; uid 7, page 1 and limit 10 sign 7110duihuanlog.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/mpy/v3/").append("duihuanlog.php?").append("uid=")
                .append(uid);
        pwd.append(uid);
        if (-1 != page) {
            pwd.append(page);
            url.append("&page=").append(page);
        }
        if (-1 != limit) {
            pwd.append(limit);
            url.append("&limit=").append(limit);
        }
        pwd.append("duihuanlog");
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()));

        client.get(url.toString(), new DuiHuanResponseHandler(h));
    }

    /**
     * 查询订单记录
     *
     * @param uid
     * @param page
     * @param limit
     * @param h
     */
    public static void getUserReport(int uid, int page, int limit,
                                     final Handler h) {
        // Same layout as getDuiHuanLog with an int uid, another endpoint and another suffix; uid 7
        // with both paging values -1 signs 7dingdanlog.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/").append("userreport.php?").append("uid=")
                .append(uid);
        pwd.append(uid);
        if (-1 != page) {
            pwd.append(page);
            url.append("&page=").append(page);
        }
        if (-1 != limit) {
            pwd.append(limit);
            url.append("&limit=").append(limit);
        }
        pwd.append("dingdanlog");
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()));

        client.get(url.toString(), new OrderResponseHandler(h));
    }

    /**
     * 重置密码
     *
     * @param mobile
     * @param yzm
     * @param newpwd
     * @param h
     */
    public static void resetPWD(String mobile, String yzm, String newpwd,
                                final Handler h) {
        // Signs mobile, yzm and newpwd in that order ahead of the suffix; all three are also sent
        // as separate form fields.
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("yzm", yzm);
        params.put("newpwd", newpwd);
        params.put("pwd", OtherUtils.md5(mobile + yzm + newpwd
                + "manpianyi_resetpwd"));
        client.post("http://app.shop-server.example/api/mpy/v3/resetpwd.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error, String content) {
                Message msg = h.obtainMessage();
                msg.what = 2;
                h.sendMessage(msg);
                // 请求失败
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("ok")) {
                        if ("true".equals(jsonObject.getString("ok"))) {
                            Message msg = h.obtainMessage();
                            msg.what = 0;
                            h.sendMessage(msg);
                        } else {
                            // A refusal reads its reason from data; when data is missing getString
                            // throws and the catch sends what 1 with no obj.
                            Message msg = h.obtainMessage();
                            msg.what = 1;
                            msg.obj = jsonObject.getString("data");
                            h.sendMessage(msg);
                        }
                    } else {
                        Message msg = h.obtainMessage();
                        msg.what = 1;
                        h.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = h.obtainMessage();
                    msg.what = 1;
                    h.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 获取用户信息
     * pwd 为 md5(用户id + "manpianyiuser")
     *
     * @param uid 用户id
     * @param h
     */
    public static void getUserInfo(int uid, final Handler h) {

        // The signed text is uid followed by manpianyiuser; uid 7 signs 7manpianyiuser.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/mpy/v3/").append(
                "userinfo.php?").append("uid=").append(uid);
        pwd.append(uid);

        pwd.append("manpianyiuser");
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()));
        Log.e(TAG, "---------------" + url.toString());
        client.get(url.toString(), new UserInfoResponseHandler(h));
    }

    /**
     * 全局配置
     *
     * @param h
     */
    public static void getGlobalConfig(final Handler h) {
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        // As in getFocusImage, the signature covers only a constant, so pwd never varies; version
        // is appended after it unsigned.
        url.append("http://app.shop-server.example/api/mpy/v3/").append("global.php?");
        pwd.append("manpianyi_global_config");
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()))
                .append("&version=").append("2.4.5");

        Log.e(TAG, "golbe---------" + url.toString());
        client.get(url.toString(), new GlobalConfigHandler(h));
    }

    /**
     * 我的积分
     *
     * @param uid
     * @param page
     * @param type
     * @param limit
     * @param h
     */
    public static void getMyScore(int uid, int page,
                                  int type, int limit, final Handler h) {
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        // Signs uid, page, limit and then type. type is always sent and signed, even at -1, while
        // the paging values drop out at -1; uid 7, page 1, limit -1 and type 2 sign
        // 712manpianyiuser_score.
        url.append("http://app.shop-server.example/api/mpy/v3/").append("myscore.php?").append("uid=").append(
                uid);

        pwd.append(uid);
        if (-1 != page) {
            pwd.append(page);
            url.append("&page=").append(page);
        }
        if (-1 != limit) {
            pwd.append(limit);
            url.append("&limit=").append(limit);
        }
        pwd.append(type);
        url.append("&type=").append(type);
        pwd.append("manpianyiuser_score");
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()));

        client.get(url.toString(), new ScoreListHandler(h));

    }

    /**
     * pwd 为 md5(用户id + "manpianyi_userlog" + 当天日期 yyyy-MM-dd)
     *
     * @param uid
     * @param h
     */

    public static void upLoadHeader(String uid, final Handler h) {
        // Posts uid with a date-stamped signature like the other day-based requests; h hears only
        // about failures, since the success callback just logs the reply.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        String date = yaoyiyaoDateFormat.format(new Date());
        params.put("pwd", OtherUtils.md5(uid + "manpianyi_userlog" + date));
        Log.i(TAG, "login url = http://app.shop-server.example/api/login.php");
        client.post("http://app.shop-server.example/api/login.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                Message msg = h.obtainMessage();
                msg.what = 2;
                h.sendMessage(msg);
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "upLoadHeader response = " + response);

            }
        });
    }

    /**
     * 用户登录接口
     *
     * @param uname    用户名
     * @param password 用户输入的原密码
     * @param h
     */
    public static void login(String uname, String password,
                             final Handler h) {
        // The password is posted as entered and is also part of the signed text, uname plus
        // password plus manpianyi_login; this is the only request in the class sent over https.
        RequestParams params = new RequestParams();
        params.put("uname", uname);
        params.put("password", password);
        params.put("pwd", OtherUtils.md5(uname + password + "manpianyi_login"));
        Log.i(TAG, "login url = https://app.shop-server.example/api/login.php");

        client.post("https://app.shop-server.example/api/login.php", params, new LoginResponseHandler(h));

    }

    /**
     * qq登录
     *
     * @param access_token 请求地址
     * @param h
     */
    public static void qqLogin(String access_token, final Handler h) {

        // The argument is a full address and is requested as it is; wrapping it in a StringBuffer
        // does not change it, and no signature is added.
        StringBuffer url = new StringBuffer(access_token);

        client.get(url.toString(), new TaoBaoLoginHandler(h));
    }

    /**
     * 淘宝登录接口
     *
     * @param url 淘宝登录地址
     * @param h
     */
    public static void taoBaoLogin(String url, final Handler h) {

        // The caller supplies the whole address; TaoBaoResultHandler gets the reply, and no
        // parameters are added.
        StringBuffer urll = new StringBuffer(url);

        client.get(urll.toString(), new TaoBaoResultHandler(h));
    }

    /**
     * 礼品列表
     *
     * @param pid   礼品ID
     * @param type  分类
     * @param page  页码
     * @param limit 每页条数
     * @param h
     */
    public static void getLiPin(int pid, String type, int page, int limit,
                                final Handler h) {

        // Each present value is followed by &, so pwd lands at the end without a doubled
        // separator, and type is always sent and signed. Example: pid -1, type a, page 1 and limit
        // 10 give lipin.php?type=a&page=1&limit=10&pwd=<digest of a110manpianyi_lipin>&uid=<mUid>.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/mpy/v3/").append("lipin.php?");
        if (-1 != pid) {
            pwd.append(pid);
            url.append("pid=").append(pid).append("&");
        }
        pwd.append(type);
        url.append("type=").append(type).append("&");
        if (-1 != page) {
            pwd.append(page);
            url.append("page=").append(page).append("&");
        }
        if (-1 != limit) {
            pwd.append(limit);
            url.append("limit=").append(limit).append("&");
        }
        pwd.append("manpianyi_lipin");
        url.append("pwd=").append(OtherUtils.md5(pwd.toString()))
                .append("&uid=").append(mUid);

        client.get(url.toString(), new LiPinHandler(h));
    }

    /**
     * 用户注册接口
     *
     * @param mobile     手机号码
     * @param yzm        验证码
     * @param password   密码
     * @param repassword 重复密码
     * @param nickName   昵称
     * @param h
     * @param inviteCode 邀请码
     */
    public static void reg(String mobile, String yzm, String password,
                           String repassword, String nickName, final Handler h, String inviteCode) {
        Log.i(TAG, "mobile = " + mobile + "   yzm = " + yzm);
        // Only mobile, yzm and password are signed; repassword, nick and invitecode are sent but
        // can change without changing pwd.
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("yzm", yzm);
        params.put("password", password);
        params.put("repassword", repassword);
        params.put("nick", nickName);
        params.put("invitecode", inviteCode);
        params.put("pwd", OtherUtils.md5(mobile + yzm + password
                + "manpianyi_reg"));

        client.post("http://app.shop-server.example/api/reg.php", params, new RegisterHandler(h));
    }

    /**
     * Posts a sign-in for uid; uid is sent as text and signed as uid followed by
     * manpianyiuser_qiandao, so uid 7 signs 7manpianyiuser_qiandao.
     */
    public static void qianDao(int uid, final Handler h) {
        RequestParams params = new RequestParams();
        params.put("uid", String.valueOf(uid));
        params.put("pwd", OtherUtils.md5(uid + "manpianyiuser_qiandao"));
        client.post("http://app.shop-server.example/api/mpy/v3/qiandao.php", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        Message msg = h.obtainMessage();
                        msg.what = 2;
                        h.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // If the reply has no ok key, this callback sends no message at all.
                            if (jsonObject.has("ok")) {
                                if ("true".equals(jsonObject.getString("ok"))) {
                                    Message msg = h.obtainMessage();
                                    msg.what = 0;
                                    if (jsonObject.has("data")) {
                                        // With data present, obj gets data and arg1 the score
                                        // field as an int; a missing score throws JSONException,
                                        // which the catch turns into what 1. Without data, what 0
                                        // goes out with obj null and arg1 0.
                                        msg.obj = jsonObject.get("data");
                                        msg.arg1 = Integer.parseInt((String) jsonObject
                                                .get("score"));
                                    }
                                    h.sendMessage(msg);
                                } else {
                                    Message msg = h.obtainMessage();
                                    msg.what = 1;
                                    // A refusal forwards the qiandao field, when present, as obj.
                                    if (jsonObject.has("qiandao")) {
                                        msg.obj = jsonObject.get("qiandao");
                                    }
                                    h.sendMessage(msg);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message msg = h.obtainMessage();
                            msg.what = 1;
                            h.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Queries sign-in status for uid; the answer arrives as the text 1 with what 0, or the text 0
     * with what 1.
     */
    public static void isQianDao(int uid, final Handler h) {
        RequestParams params = new RequestParams();
        params.put("uid", String.valueOf(uid));
        params.put("pwd", OtherUtils.md5(uid + "user_is_qiandao"));
        client.post("http://app.shop-server.example/api/mpy/v3/isqiandao.php", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        Message msg = h.obtainMessage();
                        msg.what = 2;
                        h.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("ok")) {
                                if ("true".equals(jsonObject.getString("ok"))) {
                                    Message msg = h.obtainMessage();
                                    msg.what = 0;
                                    msg.obj = "1";
                                    h.sendMessage(msg);
                                } else {
                                    Message msg = h.obtainMessage();
                                    msg.what = 1;
                                    msg.obj = "0";
                                    h.sendMessage(msg);
                                }
                            } else {
                                // A missing ok gives what 1 with obj null, which the caller can
                                // tell apart from the explicit text 0.
                                Message msg = h.obtainMessage();
                                msg.what = 1;
                                h.sendMessage(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message msg = h.obtainMessage();
                            msg.what = 1;
                            h.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Posts a full address; only uid, province and city form the signed text, so name, detail,
     * mobile and zipcode are unsigned. uid 7, province 11 and city 101 sign
     * 711101manpianyi_changeaddress.
     */
    public static void changeAddress(int uid, String uname, int province,
                                     int city, String detail, String mobile, String zipcode, final Handler h) {

        RequestParams params = new RequestParams();
        params.put("uid", String.valueOf(uid));
        params.put("uname", uname);
        params.put("province", String.valueOf(province));
        params.put("city", String.valueOf(city));
        params.put("detail", detail);
        params.put("mobile", mobile);
        params.put("zipcode", zipcode);
        params.put("pwd", OtherUtils.md5(String.valueOf(uid)
                + String.valueOf(province) + String.valueOf(city)
                + "manpianyi_changeaddress"));
        client.post("http://app.shop-server.example/api/mpy/v3/change_address.php", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        Message msg = h.obtainMessage();
                        msg.what = 2;
                        h.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Success and refusal carry no obj here; the caller learns only what 0
                            // or 1.
                            if (jsonObject.has("ok")) {
                                if ("true".equals(jsonObject.getString("ok"))) {
                                    Message msg = h.obtainMessage();
                                    msg.what = 0;
                                    h.sendMessage(msg);
                                } else {
                                    Message msg = h.obtainMessage();
                                    msg.what = 1;
                                    h.sendMessage(msg);
                                }
                            } else {
                                Message msg = h.obtainMessage();
                                msg.what = 1;
                                h.sendMessage(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message msg = h.obtainMessage();
                            msg.what = 1;
                            h.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Posts uid and pid; uid 7 with pid 3 signs 73manpianyi_jifenduihuan. Results use the usual 0,
     * 1 and 2 codes with no payload.
     */
    public static void duiHuan(int uid, int pid, final Handler h) {
        RequestParams params = new RequestParams();
        params.put("uid", String.valueOf(uid));
        params.put("pid", String.valueOf(pid));
        params.put("pwd", OtherUtils.md5(String.valueOf(uid) + String.valueOf(pid) + "manpianyi_jifenduihuan"));
        client.post("http://app.shop-server.example/api/mpy/v3/duihuan.php", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {

                        Message msg = h.obtainMessage();
                        msg.what = 2;
                        h.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("ok")) {
                                if ("true".equals(jsonObject.getString("ok"))) {
                                    Message msg = h.obtainMessage();
                                    msg.what = 0;
                                    h.sendMessage(msg);
                                } else {
                                    Message msg = h.obtainMessage();
                                    msg.what = 1;
                                    h.sendMessage(msg);
                                }
                            } else {
                                Message msg = h.obtainMessage();
                                msg.what = 1;
                                h.sendMessage(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message msg = h.obtainMessage();
                            msg.what = 1;
                            h.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Delivers the top-level city list through h, either from the JSON cached under the city key
     * or, when that is empty, by downloading it; both paths end in getCity1List, which parses and
     * caches.
     */
    public static void getCityList(final Handler h, final Context mContext) {
        // 先从本地存储中读取
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences("city", mContext))) {
            // The cached text is the raw server reply saved by getCity1List, so it is parsed
            // exactly like a fresh response and saved again.
            getCity1List(SharedPreferencesUtils.getSharedPreferences("city", mContext), h, mContext);
        } else {
            StringBuffer url = new StringBuffer();
            url.append("http://app.shop-server.example/api/").append("citylist_new.php");
            Log.e(TAG, "省份-----" + url.toString());
            client.get(url.toString(), new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(Throwable error, String content) {

                    Message msg = h.obtainMessage();
                    msg.what = 2;
                    h.sendMessage(msg);
                }

                @Override
                public void onSuccess(String response) {
                    // The download path hands the raw body straight to the parser, which also does
                    // the caching.
                    getCity1List(response, h, mContext);
                }

            });
        }
    }

    /**
     * Parses a city reply and sends the result to h. The raw text is cached only when res is 1, so
     * a refused reply never overwrites an earlier good copy.
     */
    public static void getCity1List(final String response, final Handler h, Context mContext) {
        LinkedList<City> cityList = new LinkedList<City>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("res")) {
                if ("1".equals(jsonObject.getString("res"))) {
                    SharedPreferencesUtils.setSharedPreferences("city", response, mContext);
                    if (jsonObject.has("msg")) {
                        // msg holds lists keyed by name; allcity is the top level, and other keys
                        // are read by getCity2List.
                        jsonObject = jsonObject.getJSONObject("msg");
                        if (jsonObject.has("allcity")) {
                            // An OtherUtils.getJSONType result of 1 is parsed as one City wrapped
                            // in a one-element list, 2 as an array of City; any other value leaves
                            // the list empty.
                            int jsonType = OtherUtils.getJSONType(jsonObject
                                    .getString("allcity"));
                            Gson gson3 = new Gson();
                            if (1 == jsonType) {
                                City city = gson3.fromJson(jsonObject.getJSONObject("allcity").toString(), new TypeToken<City>() {
                                }.getType());
                                cityList.add(city);
                            } else if (2 == jsonType) {
                                JSONArray jsonArray = jsonObject.getJSONArray("allcity");
                                cityList = gson3.fromJson(jsonArray.toString(), new TypeToken<LinkedList<City>>() {
                                }.getType());
                            }
                            Log.i("-----getCity1List-----", ""
                                    + cityList.size());
                        }

                    }
                    // Sent with what 0 even when msg or allcity is missing, in which case obj is
                    // an empty list rather than null.
                    Message msg = h.obtainMessage();
                    msg.what = 0;
                    msg.obj = cityList;
                    h.sendMessage(msg);
                } else {
                    Message msg = h.obtainMessage();
                    msg.what = 1;
                    h.sendMessage(msg);
                }
            } else {
                Message msg = h.obtainMessage();
                msg.what = 1;
                h.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Message msg = h.obtainMessage();
            msg.what = 1;
            h.sendMessage(msg);
        }

    }

    /**
     * Synchronous variant that reads the list under the given id key from the same reply shape. It
     * never reports errors: a refused reply, a missing key or a JSON error all return an empty
     * list, and it leaves the cache alone.
     */
    public static LinkedList<City> getCity2List(final String response, String id) {
        LinkedList<City> cityList = new LinkedList<City>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("res")) {
                if ("1".equals(jsonObject.getString("res"))) {
                    if (jsonObject.has("msg")) {
                        jsonObject = jsonObject.getJSONObject("msg");
                        if (jsonObject.has(id)) {
                            int jsonType = OtherUtils.getJSONType(jsonObject
                                    .getString(id));
                            Gson gson3 = new Gson();
                            if (1 == jsonType) {
                                City city = gson3.fromJson(jsonObject.getJSONObject(id).toString(), new TypeToken<City>() {
                                }.getType());
                                cityList.add(city);
                            } else if (2 == jsonType) {
                                JSONArray jsonArray = jsonObject.getJSONArray(id);
                                cityList = gson3.fromJson(jsonArray.toString(), new TypeToken<LinkedList<City>>() {
                                }.getType());
                            }
                            Log.i("-----getCity2List-----", ""
                                    + cityList.size());
                        }

                    }
                    return cityList;
                } else {
                    return cityList;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return cityList;
        }
        // Reached when res is missing, again returning the empty list.
        return cityList;

    }

    /**
     * 发送验证码
     *
     * @param mobile 手机号码
     * @param type   类型标示
     * @param h      通知任务的 handler
     */
    public static void sendMessage(String mobile, int type, final Handler h) {
        // Only mobile is signed; type is sent as text, so calls with different types share the
        // same pwd.
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("type", "" + type);
        params.put("pwd", OtherUtils.md5(mobile + "manpianyi_sendmessage"));

        client.post("http://app.shop-server.example/api/mpy/v3/sendmessage.php", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(Throwable error, String content) {
                        Message msg = h.obtainMessage();
                        msg.what = 2;
                        h.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            Log.i(TAG, "getverifycode res = " + response);
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("ok")) {
                                if ("true".equals(jsonObject.getString("ok"))) {
                                    Message msg = h.obtainMessage();
                                    msg.what = 0;
                                    h.sendMessage(msg);
                                } else {
                                    // The refusal reason comes from msg; without that key
                                    // getString throws and the catch sends what 1 with no obj.
                                    String res = jsonObject.getString("msg");
                                    Message msg = h.obtainMessage();
                                    msg.obj = res;
                                    msg.what = 1;
                                    h.sendMessage(msg);
                                }
                            } else {
                                Message msg = h.obtainMessage();
                                msg.what = 1;
                                h.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message msg = h.obtainMessage();
                            msg.what = 1;
                            h.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Signs uid followed by manpianyi_qiandao_log and sends uid and pwd as a query;
     * QianDaoResponseHandler gets the reply.
     */
    public static void qianDaoLog(int uid, final Handler h) {
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/").append("qiandao_log.php?")
                .append("uid=").append(uid);
        pwd.append(uid);
        pwd.append("manpianyi_qiandao_log");
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()));
        client.get(url.toString(), new QianDaoResponseHandler(h));
    }

    /**
     * 推送
     *
     * @param deviceId
     * @param uid
     * @param h
     */
    public static void tuisong(String deviceId, int uid, final Handler h) {
        // The signature is deviceId plus tuisong, so uid is sent but not covered; only a failed
        // request produces a message.
        RequestParams params = new RequestParams();
        params.put("deviceid", deviceId);
        params.put("uid", String.valueOf(uid));
        params.put("pwd", OtherUtils.md5(deviceId + "tuisong"));

        client.post("http://app.shop-server.example/api/tuisong.php", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        Message msg = h.obtainMessage();
                        msg.what = 2;
                        h.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(String response) {
                    }

                });
    }

    /**
     * 绑定支付宝
     *
     * @param phoneNum     手机号码
     * @param uid          用户id
     * @param yzm          验证码
     * @param alipayAccout 支付宝账号
     */
    public static void bindAlipay(String phoneNum, String uid, String yzm,
                                  String alipayAccout, final Handler h) {
        // The signed text is uid then phone number, the reverse of the form field order, plus
        // manpianyi_setzhifubao; bindPay and bindJifenbaoPay post the same form and signature to
        // other endpoints.
        RequestParams params = new RequestParams();
        params.put("mobile", phoneNum);
        params.put("uid", uid);
        params.put("yzm", yzm);
        params.put("zhifubao", alipayAccout);
        params.put("pwd",
                OtherUtils.md5(uid + phoneNum + "manpianyi_setzhifubao"));

        Log.i(TAG, "bind alipay account" + "mobile = " + phoneNum + " uid=" + uid + "  yzm" + yzm
                + "  alipayAccount=" + alipayAccout);

        client.post("http://app.shop-server.example/api/mpy/v3/setalipay.php", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        Log.i(TAG, "bind alipay fail res = " + content);
                        Log.i(TAG, "bind alipay fail  res = " + content);
                        Message msg = h.obtainMessage();
                        msg.what = 2;
                        h.sendMessage(msg);

                    }

                    @Override
                    public void onSuccess(String response) {

                        Log.i(TAG, "bind alipay success res = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("ok")) {
                                // Both branches read info with getString, which throws when info
                                // is absent; the catch takes any Exception and reports what 1 with
                                // no obj.
                                if ("true".equals(jsonObject.getString("ok"))) {
                                    Message msg = h.obtainMessage();
                                    msg.what = 0;
                                    msg.obj = jsonObject.getString("info");
                                    h.sendMessage(msg);
                                } else {

                                    Message msg = h.obtainMessage();
                                    msg.what = 1;
                                    msg.obj = jsonObject.getString("info");
                                    h.sendMessage(msg);
                                }
                            } else {
                                Message msg = h.obtainMessage();
                                msg.what = 1;
                                h.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = h.obtainMessage();
                            msg.what = 1;
                            h.sendMessage(msg);
                        }
                    }
                });

    }

    /**
     * 绑定支付
     *
     * @param phoneNum      手机号码
     * @param uid           用户id
     * @param yzm           验证码
     * @param alipayAccount 支付宝账号
     */
    public static void bindPay(String phoneNum, String uid, String yzm,
                               String alipayAccount, final Handler h) {
        // Same request as bindAlipay apart from the endpoint, and the callback matches too,
        // reading ok and info.
        RequestParams params = new RequestParams();
        params.put("mobile", phoneNum);
        params.put("uid", uid);
        params.put("yzm", yzm);
        params.put("zhifubao", alipayAccount);
        params.put("pwd",
                OtherUtils.md5(uid + phoneNum + "manpianyi_setzhifubao"));

        Log.i(TAG, "bind alipay account" + "mobile = " + phoneNum + " uid=" + uid + "  yzm" + yzm
                + "  alipayAccount=" + alipayAccount);

        client.post("http://app.shop-server.example/api/mpy/v3/manpianyi_setzhifubao.php", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        Log.i(TAG, "bind alipay fail res = " + content);
                        Log.i(TAG, "bind alipay fail  res = " + content);
                        Message msg = h.obtainMessage();
                        msg.what = 2;
                        h.sendMessage(msg);

                    }

                    @Override
                    public void onSuccess(String response) {

                        Log.i(TAG, "bind alipay success res = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("ok")) {
                                if ("true".equals(jsonObject.getString("ok"))) {
                                    Message msg = h.obtainMessage();
                                    msg.what = 0;
                                    msg.obj = jsonObject.getString("info");
                                    h.sendMessage(msg);
                                } else {
                                    Message msg = h.obtainMessage();
                                    msg.what = 1;
                                    msg.obj = jsonObject.getString("info");
                                    h.sendMessage(msg);
                                }
                            } else {
                                Message msg = h.obtainMessage();
                                msg.what = 1;
                                h.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = h.obtainMessage();
                            msg.what = 1;
                            h.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * 绑定集分宝支付宝
     *
     * @param phoneNum      手机号码
     * @param uid           用户id
     * @param yzm           验证码
     * @param alipayAccount 支付宝账号
     */
    public static void bindJifenbaoPay(String phoneNum, String uid, String yzm,
                                       String alipayAccount, final Handler h) {
        // Same form and signature as bindAlipay, posted to an endpoint whose reply uses res, with
        // the text 1 for success, instead of ok.
        RequestParams params = new RequestParams();
        params.put("mobile", phoneNum);
        params.put("uid", uid);
        params.put("yzm", yzm);
        params.put("zhifubao", alipayAccount);
        params.put("pwd",
                OtherUtils.md5(uid + phoneNum + "manpianyi_setzhifubao"));

        Log.i(TAG, "bind alipay account" + "mobile = " + phoneNum + " uid=" + uid + "  yzm" + yzm
                + "  alipayAccount=" + alipayAccount);

        client.post("http://app.shop-server.example/api/manpianyi/version2-3/manpianyi_setzhifubao.php", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        Log.i(TAG, "bind alipay fail res = " + content);
                        Log.i(TAG, "bind alipay fail  res = " + content);
                        Message msg = h.obtainMessage();
                        msg.what = 2;
                        h.sendMessage(msg);

                    }

                    @Override
                    public void onSuccess(String response) {

                        Log.i(TAG, "bind alipay success res = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("res")) {
                                if ("1".equals(jsonObject.getString("res"))) {
                                    Message msg = h.obtainMessage();
                                    msg.what = 0;
                                    msg.obj = jsonObject.getString("info");
                                    h.sendMessage(msg);
                                } else {
                                    Message msg = h.obtainMessage();
                                    msg.what = 1;
                                    msg.obj = jsonObject.getString("info");
                                    h.sendMessage(msg);
                                }
                            } else {
                                Message msg = h.obtainMessage();
                                msg.what = 1;
                                h.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = h.obtainMessage();
                            msg.what = 1;
                            h.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * 绑定手机号
     *
     * @param phoneNum 手机号码
     * @param uid      用户id
     * @param yzm      验证码
     */
    public static void bindPhoneNum(String phoneNum, String uid, String yzm,
                                    final Handler h) {
        // Signs uid then phone number with manpianyi_setusermobile; yzm is sent but not signed.
        RequestParams params = new RequestParams();
        params.put("mobile", phoneNum);
        params.put("uid", uid);
        params.put("yzm", yzm);
        params.put("pwd", OtherUtils.md5(uid + phoneNum + "manpianyi_setusermobile"));

        Log.i(TAG, "bind phone num" + "mobile = " + phoneNum + " uid=" + uid + "  yzm" + yzm);

        client.post("http://app.shop-server.example/api/mpy/v3/setusermobile.php", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        Log.i(TAG, "bind alipay fail  res = " + content);
                        Message msg = h.obtainMessage();
                        msg.what = 2;
                        h.sendMessage(msg);

                    }

                    @Override
                    public void onSuccess(String response) {

                        Log.i(TAG, "bind phoneNum success res = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("ok")) {
                                if ("true".equals(jsonObject.getString("ok"))) {
                                    Message msg = h.obtainMessage();
                                    msg.what = 0;
                                    msg.obj = jsonObject.getString("info");
                                    h.sendMessage(msg);
                                } else {

                                    Message msg = h.obtainMessage();
                                    msg.what = 1;
                                    msg.obj = jsonObject.getString("info");
                                    h.sendMessage(msg);
                                }
                            } else {
                                Message msg = h.obtainMessage();
                                msg.what = 1;
                                h.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = h.obtainMessage();
                            msg.what = 1;
                            h.sendMessage(msg);
                        }
                    }
                });

    }

    /**
     * 推送设置
     * flag 推送开关标识，version 客户端版本，pwd 为 md5(设备id + "tuisong")
     */
    public static void tuisong1(Context mConext, String deviceId, String uid, String version,
                                String flag, final Handler h) {
        // Posts push settings to the same endpoint as tuisong with the same deviceId-only
        // signature, and flag and version go along unsigned. Only a failed request reaches h.
        RequestParams params = new RequestParams();
        params.put("deviceid", deviceId);
        params.put("uid", uid);
        params.put("flag", flag);
        params.put("version", version);
        params.put("pwd", OtherUtils.md5(deviceId + "tuisong"));
        Log.i("-----------batchjob---------------", "Test" + flag);
        client.post("http://app.shop-server.example/api/tuisong.php", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        Message msg = h.obtainMessage();
                        msg.what = 2;
                        h.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject;
                        String ok;
                        try {
                            jsonObject = new JSONObject(response);

                            if (jsonObject.has("ok")) {
                                ok = jsonObject.getString("ok");
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 检查升级
     *
     * @param h
     */
    public static void shengji(final Handler h) {
        // Null RequestParams means the GET carries no query at all and no signature.
        String url = "http://app.shop-server.example/api/shengji.php";

        client.get(url, null, new MsgResponseHandler(h));

    }

    /**
     * 用户抽奖详细信息
     *
     * @param jid 进入相应页面传递过来的参数  jid
     * @param uid 用户id，返回该用户的抽奖码
     * @param h
     */
    public static void getChouJiangDetail(String jid, String uid, final Handler h) {

        // Only jid is signed, and uid is sent next to it after a leading ?&; jid 9 signs
        // 9manpianyi_choujiang_info.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/mpy/v3/").append("choujiang_info.php?");

        pwd.append(jid);
        url.append("&jid=").append(jid).append("&uid=").append(uid);

        pwd.append("manpianyi_choujiang_info");
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()));

        client.get(url.toString(), new ChouJiangResponseHandler(h));

    }

    /**
     * 用户抽奖详细信息  扫描界面
     */
    public static void getChouJiangDetailTwo(String scanResult, final Handler h) {

        // The scanned text is requested as the full address, with nothing added.
        client.get(scanResult.toString(), new AltChouJiangResponseHandler(h));

    }

    //首页底部导航图
    public static void getShouyeTu(final Handler h) {
        StringBuffer url = new StringBuffer();
        url.append("http://app.i.shop-server.example/api/").append("mpy/v3/index_navigation.php?")
                .append("pwd=534a76f02f764e6c9916af5dc9232f17");
        String urll = "http://app.i.shop-server.example/api/mpy/v3/index_navigation.php?pwd=534a76f02f764e6c9916af5dc9232f17";
        // The request goes to the literal address, which already carries a fixed pwd, so no digest
        // is computed for this call.
        client.get(urll.toString(), new ImageResponseHandler(h));

    }

    /**
     * 专题
     *
     * @param type
     * @param offset 起始位置
     * @param limit  每页显示条数
     * @param h
     */
    public static void getZhuanti(int type, int offset, int limit,
                                  final Handler h) {
        // offset and limit are always sent and signed, with no -1 check; offset 0 and limit 20
        // sign 020zhuantiinfopwd.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/").append("zhuanti.php?");
        pwd.append(offset);
        url.append("offset=").append(offset);
        pwd.append(limit);
        url.append("&limit=").append(limit).append("&uid=").append(mUid);

        pwd.append("zhuantiinfopwd");
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()));

        client.get(url.toString(), new ActivityZtResponseHandler(h));
    }

    /**
     * 将关注的商品列表转为json
     *
     * @param aGoodsList
     */

    public static String saveRemindData(ArrayList<Goods> aGoodsList) {
        // Serialises the whole list with Gson so it can be stored as one string and restored by
        // readRemindData.
        Gson gson = new Gson();
        String remindStr = gson.toJson(aGoodsList);
        return remindStr;
    }


    /**
     * 读取已经保存的关注列表
     *
     * @return
     */
    public static ArrayList<Goods> readRemindData(String goodsJson) {
        Gson gson = new Gson();
        // The TypeToken keeps the Goods element type, so the result holds Goods objects rather
        // than maps; a null or empty input yields null.
        ArrayList<Goods> src = gson.fromJson(goodsJson, new TypeToken<ArrayList<Goods>>() {
        }.getType());

        return src;
    }

    /**
     * 进入详情
     *
     * @param h
     */
    public static void getDetailGoodsList(String id, String type,
                                          int page, int limit, String sys, final Handler h) {
        // The pwd order differs from the URL: page, then limit, then the suffix, then id. limit is
        // signed even at -1, when it is left out of the URL. page 2, limit 10 and id 88 sign
        // 210manpianyi_indexDetail88; with both paging values -1 the text is
        // -1manpianyi_indexDetail88.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/manpianyi_indexdetail.php?")
                .append("id=").append(id).append("&uid=").append(mUid);

        if (-1 != limit) {
            url.append("&limit=").append(limit);
        }
        if (-1 != page) {
            pwd.append(page);
            url.append("&page=").append(page);
        }

        pwd.append(limit).append("manpianyi_indexDetail").append(id);

        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()))
                .append("&channel=").append("manpianyisaomiao");
        url = DataUtils.AddNameAndVersion(url);

        client.get(url.toString() + getInfomation(), new PushGoodsResponseHandler(h));
    }


    /**
     * 热销排行
     */
    public static void getHotGoodsList(String type, int page, int limit,
                                       final Handler h) {
        // uid is attached only together with page, so with page -1 the URL has no uid and begins
        // yechang.php?&limit= or yechang.php?&pwd=. Signs page then limit, so 1 and 20 give
        // 120manpianyi_top.
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/mpy/v3/yechang.php?");
        if (-1 != page) {
            pwd.append(page);
            url.append("page=").append(page).append("&uid=").append(mUid);
        }
        if (-1 != limit) {
            url.append("&limit=").append(limit);
            pwd.append(limit);
        }
        pwd.append("manpianyi_top");


        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()))
                .append("&channel=").append("manpianyisaomiao");
        url = DataUtils.AddNameAndVersion(url);
        Log.e(TAG, "热销排行" + url);

        client.get(url.toString() + getInfomation(), new GoodsPageLoggedResponseHandler(h));
    }

    /**
     * 扫描商品列表
     */
    public static void getScanGoodsList(int type, int page, int limit,
                                        final Handler h) {
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        // Same endpoint and signature as getHotGoodsList; here type and uid are sent only when
        // type is not -1, and type is not signed.
        url.append("http://app.shop-server.example/api/mpy/v3/yechang.php?");
        if (-1 != page) {
            pwd.append(page);
            url.append("page=").append(page);
        }
        if (-1 != type) {
            url.append("&type=").append(type).append("&uid=").append(mUid);
        }
        if (-1 != limit) {
            url.append("&limit=").append(limit);
            pwd.append(limit);
        }
        pwd.append("manpianyi_top");


        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()))
                .append("&channel=").append("manpianyisaomiao");
        url = DataUtils.AddNameAndVersion(url);
        Log.e(TAG, "扫描=============" + url);

        client.get(url.toString() + getInfomation(), new GoodsPageHandler(h));

    }

    /**
     * Lists topic pages after Constants.SPECIALTOPIC. The signed text always wraps the page in
     * zhuanti and a fixed 20, so page 3 signs zhuanti320manpianyi_zhuanti, though no limit is
     * sent.
     */
    public static void getSpecilaTopicList(int pageIndex, final Handler h) {

        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/").append(Constants.SPECIALTOPIC).append("&uid=").append(mUid);
        pwd.append("zhuanti");
        if (-1 != pageIndex) {
            pwd.append(pageIndex);
            url.append("&page=").append(pageIndex);
        }
        url.append("&type=").append("zhuanti");
        pwd.append(20).append("manpianyi_zhuanti");
        // appname, channel and market come after pwd and are therefore unsigned.
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()))
                .append("&appname=").append("manpianyi")
                .append("&channel=").append("manpianyisaomiao")
                .append("&market=").append("android");

        Log.e(TAG, "专题********" + url);
        client.get(url.toString(), new SpecialTopicResponseHandler(h));
    }

    /**
     * 抽奖列表数据
     */
    public static void getLotteryList(final int page, final Handler h) {
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();

        // uid is attached only when page is given, and the signed text is page followed by
        // manpianyi_choujiang_list.
        url.append("http://app.shop-server.example/api/").append(
                Constants.LOTTERTLIST);
        if (-1 != page) {
            pwd.append(page);
            url.append("&page=").append(page).append("&uid=").append(mUid);
        }

        pwd.append("manpianyi_choujiang_list");

        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()))
                .append("&appname=").append("manpianyi")
                .append("&channel=").append("manpianyisaomiao")
                .append("&market=").append("android");

        Log.e(TAG, "抽奖" + url);
        client.get(url.toString(),
                new LotteryListResponseHandler(h));

    }

    /**
     * 确认抽奖
     *
     * @param uid  用户ID
     * @param jid  商品ID
     * @param type
     * @param h
     */

    public static void confirmLottery(String uid, String jid,
                                      final String type, final Handler h) {

        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();

        // Signs uid only; jid and type are sent unsigned, so uid 7 signs 7manpianyi_choujiang_do.
        url.append("http://app.shop-server.example/api/").append(
                Constants.CONFIRMLOTTERY);

        url.append("&uid=").append(uid);

        url.append("&jid=").append(jid).append("&type=").append(type);
        pwd.append(uid);
        pwd.append("manpianyi_choujiang_do");

        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()))
                .append("&appname=").append("manpianyi")
                .append("&channel=").append("manpianyisaomiao")
                .append("&market=").append("android");
        Log.e(TAG, "抽奖" + url);

        client.get(url.toString(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {

                        Message msg = h.obtainMessage();

                        msg.what = 2;
                        h.sendMessage(msg);
                        Log.e(TAG, "===========字符串请求失败网络失败");
                    }

                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject;
                        String winCode = null;
                        String info = null;
                        try {
                            jsonObject = new JSONObject(response);

                            // On success obj is wincode from data.usercode, or null if any level
                            // of that path is missing.
                            if (jsonObject.has("ok")) {
                                if ("true".equals(jsonObject.getString("ok"))) {

                                    if (jsonObject.has("data")) {
                                        jsonObject = jsonObject.getJSONObject("data");
                                        if (jsonObject.has("usercode")) {
                                            jsonObject = jsonObject.getJSONObject("usercode");
                                            if (jsonObject.has("wincode")) {
                                                winCode = jsonObject.getString("wincode");
                                            }

                                        }
                                    }
                                    Message msg = h.obtainMessage();
                                    msg.what = 0;
                                    msg.obj = winCode;
                                    h.sendMessage(msg);

                                } else {
                                    // An explicit false is also sent as what 0, marked with arg1 1
                                    // and carrying info, so the caller must check arg1 to tell a
                                    // refusal from a win. An ok value other than true or false
                                    // sends nothing.
                                    if ("false".equals(jsonObject.getString("ok"))) {
                                        if (jsonObject.has("info")) {
                                            info = jsonObject.getString("info");
                                        }
                                        Message msg = h.obtainMessage();
                                        msg.what = 0;
                                        msg.obj = info;
                                        msg.arg1 = 1;
                                        h.sendMessage(msg);
                                    }

                                }

                            } else {
                                // No ok key gives what 1 with no obj.
                                Message msg = h.obtainMessage();
                                msg.what = 1;
                                h.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message msg = h.obtainMessage();
                            msg.what = 1;
                            h.sendMessage(msg);
                        }
                    }
                });

    }

    /**
     * uid is always sent but only page is signed; page 1 signs 1manpianyi_choujiang_list_my.
     */
    public static void getMyLotteryList(final int page, final String uid, final Handler h) {
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();

        url.append("http://app.shop-server.example/api/").append(
                Constants.MYLOTTERYLIST);
        if (-1 != page) {
            pwd.append(page);
            url.append("&page=").append(page);
        }
        url.append("&uid=").append(uid);

        pwd.append("manpianyi_choujiang_list_my");

        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()))
                .append("&appname=").append("manpianyi")
                .append("&channel=").append("manpianyisaomiao")
                .append("&market=").append("android");
        client.get(url.toString(),
                new MyLotteryListResponseHandler(h));
    }

    /**
     * With page -1 neither page nor uid is sent and the URL reads ganentuesday.php?&pwd=...; page
     * 2 signs 2app_ganentuesday.
     */
    public static void ganenTuesday(int page, final Handler h) {
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        url.append("http://app.shop-server.example/api/mpy/v3/").append("ganentuesday.php?");
        if (-1 != page) {
            pwd.append(page);
            url.append("page=").append(page).append("&uid=").append(mUid);
        }

        pwd.append("app_ganentuesday");


        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()))
                .append("&appname=").append("manpianyi")
                .append("&channel=").append("manpianyisaomiao")
                .append("&market=").append("android");
        Log.e(TAG, "tuesday******" + url);
        client.get(url.toString(),
                new TuesdayResponseHandler(h));
    }

    /**
     * 下载图片
     *
     * @param path
     * @param h
     */
    public static void downloadImage(final String path, final Handler h) {
        // Runs the blocking download on a new plain thread and returns at once, and h delivers the
        // bytes on its own thread. When getBitmap returns null no message is sent, so there is no
        // failure code to wait for.
        new Thread() {

            @Override
            public void run() {
                super.run();
                byte[] data = DownLoadBuyImageByte.getBitmap(path);
                if (data != null) {
                    Message msg = h.obtainMessage();
                    msg.what = 0;// success
                    msg.obj = data;
                    h.sendMessage(msg);
                }

            }
        }.start();
    }

    public static void getSpecilPagePainting(final Handler h) {
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();

        // The base is Constants.TEST_HEADER rather than the host literal used elsewhere; flag yes
        // is signed with manpianyi_zhuanti_index, giving the same pwd on every call.
        url.append(Constants.TEST_HEADER).append(
                Constants.SPECIALTOPIC);
        url.append("&flag=").append("yes").append("&uid=").append(mUid);

        pwd.append("yes").append("manpianyi_zhuanti_index");

        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()))
                .append("&appname=").append("manpianyi")
                .append("&channel=").append("manpianyisaomiao")
                .append("&market=").append("android");
        client.get(url.toString(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        Message msg = h.obtainMessage();
                        msg.what = 2;
                        h.sendMessage(msg);
                        // 请求失败
                        Log.e(TAG, "===========字符串请求失败网络失败");
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, " zhuanti-------- " + response);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);

                            if (jsonObject.has("ok")) {
                                String img = null;
                                // On success obj is the data field as text, or null when data is
                                // absent; refusals carry no obj.
                                if ("true".equals(jsonObject.getString("ok"))) {
                                    if (jsonObject.has("data")) {

                                        img = jsonObject.getString("data");

                                    }
                                    Message msg = h.obtainMessage();
                                    msg.what = 0;
                                    msg.obj = img;
                                    h.sendMessage(msg);
                                } else {
                                    Message msg = h.obtainMessage();
                                    msg.what = 1;
                                    h.sendMessage(msg);
                                }

                            } else {
                                Message msg = h.obtainMessage();
                                msg.what = 1;
                                h.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message msg = h.obtainMessage();
                            msg.what = 1;
                            h.sendMessage(msg);
                        }
                    }
                });

    }

    /**
     * 手机专区
     *
     * @param type     手机专区类型
     * @param sys
     * @param h
     * @param deviceID
     */
    public static void getMobilePrice(String type, int page, int limit, String sys,
                                      final Handler h, String deviceID) {

        Log.i(TAG, "type = " + type + "  sys" + sys);
        StringBuffer url = new StringBuffer();
        StringBuffer pwd = new StringBuffer();
        // Same endpoint, fields and suffix as getGoodsList, but page is signed before limit, and
        // mUid is read here, not set.
        url.append("http://app.shop-server.example/api/mpy/v3/").append("alllist.php?")
                .append("type=").append(type).append("&uid=").append(mUid);
        pwd.append(type);
        if (-1 != page) {
            pwd.append(page);
            url.append("&page=").append(page);
        }
        if (-1 != limit) {
            pwd.append(limit);
            url.append("&limit=").append(limit);
        }
        Log.e(TAG, "-----id" + deviceID);
        pwd.append("manpianyi_index_pro");
        url.append("&pwd=").append(OtherUtils.md5(pwd.toString()))
                .append("&channel=").append("manpianyisaomiao")
                .append("&deviceId=").append(deviceID);
        url = DataUtils.AddNameAndVersion(url);
        Log.e(TAG, "-----首页。9.9url-url----" + url.toString() + getInfomation());

        client.get(url.toString() + getInfomation(), new MobilePriceResponseHandler(h));
    }

    /**
     * Appends version, appname and market to the given buffer in place and returns it, so callers
     * may reassign or ignore the result. None of these values are signed.
     */
    public static StringBuffer AddNameAndVersion(StringBuffer url) {
        url.append("&version=").append("2.4.5").append("&appname=")
                .append("manpianyi").append("&market=")
                .append("android");
        return url;
    }

    /**
     * String variant that also adds channel and returns a new string, since strings are immutable.
     * The input must already hold a query string, because the first added parameter starts with &.
     */
    public static String AddNameAndVersion(String url) {
        url += "&channel=" + "manpianyisaomiao";
        url += "&version=" + "2.4.5";
        return url += "&appname=" + "manpianyi";
    }

    /**
     * Builds &brand=...&version.release=... from android.os.Build, to be appended after all other
     * parameters; the values are inserted without URL encoding.
     */
    public static String getInfomation() {
        String type = "&brand=" + Build.BRAND;
        type += "&version.release=" + Build.VERSION.RELEASE;
        Log.e(TAG, "型号" + type);
        return type;
    }
}
