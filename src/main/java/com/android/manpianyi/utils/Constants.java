/*
 * Shared constants: broadcast actions, names matched against push values, favorite operation
 * names, relative API paths with their base address, preference keys and values, share text and an
 * app id. FRESH_INTERVAL works out to 10 × 60 × 1000 = 600000 ms, which is ten minutes. Senders
 * and receivers of a broadcast must use the same constant, since an action matches only by its
 * exact string.
 */
package com.android.manpianyi.utils;

/**
 * 常量
 */
public class Constants {

	/** 首页类别按钮发给分类界面的广播 */
	public static final String BROAD_NANZHUANG = "com.android.manpianyi.broad.nanzhuang";
	/**
	 * Each category action is the package prefix, then broad, then the category word, so a
	 * receiver must register that full string.
	 */
	public static final String BROAD_NVZHUANG = "com.android.manpianyi.broad.nvzhuang";
	public static final String BROAD_XIEBAO = "com.android.manpianyi.broad.xiebao";
	public static final String BROAD_JIAJU = "com.android.manpianyi.broad.jiaju";
	public static final String BROAD_MUYING = "com.android.manpianyi.broad.muying";
	public static final String BROAD_QITA = "com.android.manpianyi.broad.qita";

	/** 主界面切换标签的广播 */
	public static final String BROAD_JIUKUAIJIU = "com.android.manpianyi.broad.jiukuaijiu";
	public static final String BROAD_PINPAITUAN = "com.android.manpianyi.broad.pinpaituan";
	public static final String BROAD_PERSONAL_CENTER = "com.android.manpianyi.broad.personal_center";
	public static final String BROAD_SHOUYE = "com.android.manpianyi.broad.shouye";

	/** 推送打开的界面（与推送带来的 value 比较；数字 value 为商品详情） */
	public static final String JIUKUAIJIU = "jiukuaijiu";
	public static final String PINPAITUAN = "pinpaituan";
	public static final String REXIAOPAIHANG = "rexiaopaihang";
	public static final String YAOYIYAO = "yaoyiyao";
	public static final String QIANDAO = "qiandao";
	public static final String YUGAO = "yugao";
	public static final String KAIQIANGTIXING = "kaiqiangtixing";
	public static final String YAOQINGHAOYOU = "yaoqinghaoyou";
	public static final String JIFENDUIHUAN = "jifenduihuan";
	public static final String PINPAIZHUANQU = "pinpaizhuanqu";
	public static final String ZHUANTI = "zhuanti";
	public static final String LINGYUANCHOUJIANG = "lingyuanchoujiang";
	public static final String TUESDAY = "tuesday";
	public static final String MOBILEPRICE = "mobileprice";

	/** 收藏接口的操作类型：添加、删除、浏览 */
	public static final String FAVORITE_ADD = "add";
	public static final String FAVORITE_DEL = "del";
	public static final String FAVORITE_BROWER = "browse";

	/** 接口地址（接在 http://app.shop-server.example/api/ 之后） */
	public static final String SPECIALTOPIC = "mpy/v3/zhuanti_list.php?limit=20";
	public static final String LOTTERTLIST = "mpy/v3/choujiang_list.php?";
	public static final String MYLOTTERYLIST = "mpy/v3/choujiang_list_my.php?";
	public static final String CONFIRMLOTTERY = "mpy/v3/choujiang_do.php?";
	/**
	 * Full base address; the relative paths above are appended to it, so TEST_HEADER +
	 * SPECIALTOPIC gives the topic list request with its limit of 20.
	 */
	public static final String TEST_HEADER = "http://app.shop-server.example/api/";

	/** 界面数据的刷新间隔（毫秒） */
	public static final long FRESH_INTERVAL = 10 * 60 * 1000;

	/** 传给购买界面的价格提示的 key */
	public static final String PRICE_HINT_TAG = "price_hint";

	/** 是否已领取新人集分宝（SharedPreferences 的 key） */
	public static final String ISGETJIFENBAO = "isgetjifenbao";

	/** 是否显示专题页（SharedPreferences 的 key 和值） */
	public static final String ISSHOWSPECIAL = "isshowspecial";
	/**
	 * The string stored under ISSHOWSPECIAL is one of these two values.
	 */
	public static final String SHOWSPECIAL = "show";
	public static final String NOTSHOWSPECIAL = "notshow";

	/** 朋友圈分享的标题 */
	public static final String SHARE_CONTENT = "每天都有超值好货，快来一起抢吧！";

	/** 微信 AppID */
	public static final String WX_APP_ID = "wx0000000000000000";
}
