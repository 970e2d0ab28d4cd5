/*
 * Accounts part of the stand-in for the app's web API (see ApiServer): the state the endpoints
 * change, kept in memory — users (SMS-checked registration, login, password reset, info, phone,
 * Alipay, address; Taobao and QQ sign-ins by callback code), favourites, daily sign-in and points,
 * the once-only new-user rewards, shakes, gift exchanges, invited friends, draw entries and codes,
 * push devices. The SMS gateway can't be had: each code is written to the log as
 * "SMS to <mobile> type <type> code <code>".
 */
package stubs.server;

import static stubs.server.ApiServer.log;
import static stubs.server.ApiServer.obj;
import static stubs.server.ApiServer.ok;
import static stubs.server.ApiServer.okList;
import static stubs.server.ApiServer.okNo;
import static stubs.server.ApiServer.page;
import static stubs.server.ApiServer.pageList;
import static stubs.server.ApiServer.pages;
import static stubs.server.ApiServer.res;
import static stubs.server.ApiServer.resList;
import static stubs.server.ApiServer.resNo;
import static stubs.server.Catalogue.img;
import static stubs.server.Catalogue.num;
import static stubs.server.Catalogue.str;
import static stubs.server.Catalogue.time;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import stubs.server.ApiServer.Req;

final class Members {

	/** One user, with the User fields the app reads and what the endpoints keep for them. */
	static final class Account {
		final Map<String, String> fields = new LinkedHashMap<>();
		String password = "";
		int credit;
		int jifenbao;
		boolean gotNewUserScore;
		boolean gotNewUserJifenbao;
		LocalDate shakeDay;
		int shakes;
		boolean sharedForShake;
		final Set<String> favourites = new LinkedHashSet<>();
		final List<LocalDateTime> signs = new ArrayList<>();
		final List<Map<String, Object>> scores = new ArrayList<>();
		final List<Map<String, Object>> exchanges = new ArrayList<>();
		final List<Map<String, Object>> friends = new ArrayList<>();
		/** Rebate orders from the shop, as data.json ships them. */
		final List<Map<String, Object>> orders = new ArrayList<>();

		String uid() {
			return fields.get("uid");
		}

		/** The User JSON. */
		Map<String, Object> json() {
			fields.put("credit", String.valueOf(credit));
			fields.put("userlevel", credit >= 1000 ? "2" : "1");
			fields.put("levelstr", credit >= 1000 ? "VIP会员" : "普通会员");
			fields.put("islingqu", gotNewUserScore ? "1" : "0");
			fields.put("qiandao_time", signs.isEmpty() ? "" : time(signs.get(signs.size() - 1)));
			return new LinkedHashMap<>(fields);
		}
	}

	/** A draw entry and its code. */
	static final class Entry {
		final String jid;
		final Account who;
		final String wincode;
		/** How the code was got: "7" a share, anything else entering the draw. */
		final String type;
		final LocalDateTime at = LocalDateTime.now();

		Entry(String jid, Account who, String wincode, String type) {
			this.jid = jid;
			this.who = who;
			this.wincode = wincode;
			this.type = type;
		}
	}

	private final Catalogue cat;
	private final Map<String, Account> users = new LinkedHashMap<>();
	/** Sign-in callback code ("tao:…" / "qq:…") → the user kept for it. */
	private final Map<String, Account> outside = new HashMap<>();
	/** mobile + "/" + type → the code last texted. */
	private final Map<String, String> smsCodes = new HashMap<>();
	private final List<Entry> entries = new ArrayList<>();
	/** Push device id → its on/off flag. */
	private final Map<String, String> devices = new HashMap<>();
	private int nextUid = 1001;

	Members(Catalogue cat) {
		this.cat = cat;
		for (JsonObject u : cat.records("users")) {
			Account a = create(str(u, "nick"));
			a.fields.put("usermobile", str(u, "mobile"));
			a.password = str(u, "password");
			a.credit = num(u, "credit", 0);
			if (u.has("orders")) {
				u.getAsJsonArray("orders").forEach(e -> a.orders.add(obj("item_title", str(e.getAsJsonObject(), "item_title"),
						"seller_nick", str(e.getAsJsonObject(), "seller_nick"), "pay_price", str(e.getAsJsonObject(), "pay_price"),
						"pay_time", str(e.getAsJsonObject(), "pay_time"), "trade_id", str(e.getAsJsonObject(), "trade_id"),
						"score", str(e.getAsJsonObject(), "score"), "img210", img(str(e.getAsJsonObject(), "img")))));
			}
		}
	}

	private Account create(String nick) {
		Account a = new Account();
		String uid = String.valueOf(nextUid++);
		for (String key : new String[] {"uid", "nick", "usermobile", "email", "emailstatusnew", "status", "userlevel",
				"levelstr", "credit", "taouser", "invitecode", "gender", "logo_big", "logo_normal", "logo_small",
				"um_check", "zhifubao", "realname", "mobile", "zipcode", "shouhuo_province", "shouhuo_city",
				"shouhuo_address", "weixin", "kongjian", "islingqu", "qiandao_time"}) {
			a.fields.put(key, "");
		}
		a.fields.put("uid", uid);
		a.fields.put("nick", nick);
		a.fields.put("invitecode", "MPY" + uid);
		a.fields.put("status", "1");
		a.fields.put("emailstatusnew", "0");
		a.fields.put("um_check", "0");
		a.fields.put("gender", "0");
		a.fields.put("weixin", "0");
		a.fields.put("kongjian", "0");
		for (String key : new String[] {"logo_big", "logo_normal", "logo_small"}) {
			a.fields.put(key, img("orange"));
		}
		users.put(uid, a);
		return a;
	}

	private Account user(Req r) {
		return users.get(r.s("uid"));
	}

	private Account byMobile(String mobile) {
		return users.values().stream().filter(a -> !mobile.isEmpty() && mobile.equals(a.fields.get("usermobile")))
				.findFirst().orElse(null);
	}

	private void addPoints(Account a, int points, String what) {
		a.credit += points;
		a.scores.add(0, obj("caozuo", what, "scorestr", (points > 0 ? "+" : "") + points, "date", time(LocalDateTime.now())));
	}

	/** Whether the code is the one last texted to the mobile for this purpose; a right code is used up. */
	private boolean useCode(String mobile, int type, String code) {
		String key = mobile + "/" + type;
		if (code.isEmpty() || !code.equals(smsCodes.get(key))) {
			return false;
		}
		smsCodes.remove(key);
		return true;
	}

	// ----- account -----

	/** sendmessage.php: texts a 6-digit code (type 1 register or bind email, 2 reset password, 3 Alipay, 4 bind phone). */
	Object sendMessage(Req r) {
		String mobile = r.s("mobile");
		int type = r.num("type", 0);
		r.pwd(mobile + "manpianyi_sendmessage");
		if (!mobile.matches("1\\d{10}")) {
			return okNo("请输入正确的手机号码");
		}
		Account owner = byMobile(mobile);
		if (type == 2 && owner == null) {
			return okNo("该手机号尚未注册");
		}
		if (type == 4 && owner != null) {
			return okNo("该手机号已被绑定");
		}
		String code = String.format("%06d", cat.random.nextInt(1000000));
		smsCodes.put(mobile + "/" + type, code);
		log("SMS to " + mobile + " type " + type + " code " + code);
		return obj("ok", "true", "msg", "验证码已发送");
	}

	/** reg.php: registers with the texted code; an invite code credits the inviter. */
	Object register(Req r) {
		String mobile = r.s("mobile");
		String password = r.s("password");
		r.pwd(mobile + r.s("yzm") + password + "manpianyi_reg");
		if (byMobile(mobile) != null) {
			return resNo("Mobile phone number is bound");
		}
		if (!useCode(mobile, 1, r.s("yzm"))) {
			return resNo("验证码错误");
		}
		if (password.isEmpty()) {
			return resNo("密码不能为空");
		}
		Account a = create(r.s("nick").isEmpty() ? "mpy" + mobile.substring(Math.max(0, mobile.length() - 4)) : r.s("nick"));
		a.fields.put("usermobile", mobile);
		a.password = password;
		addPoints(a, cat.reward("reg"), "注册赠送");
		Account inviter = users.values().stream().filter(u -> u != a && u.fields.get("invitecode").equalsIgnoreCase(r.s("invitecode")))
				.findFirst().orElse(null);
		if (inviter != null) {
			addPoints(inviter, cat.reward("invite"), "邀请好友" + a.fields.get("nick"));
			inviter.friends.add(0, obj("nick", a.fields.get("nick"), "inserttime", time(LocalDateTime.now())));
		}
		return res(a.json());
	}

	/** login.php: by mobile, nick or email and password. Without uname it is the avatar upload, answered with the user. */
	Object login(Req r) {
		String uname = r.s("uname");
		if (!r.params.containsKey("uname")) {
			r.pwd(r.s("uid") + "manpianyi_userlog" + LocalDate.now());
			return user(r) == null ? resNo("用户不存在") : res(user(r).json());
		}
		r.pwd(uname + r.s("password") + "manpianyi_login");
		Account a = users.values().stream().filter(u -> !uname.isEmpty() && (uname.equals(u.fields.get("usermobile"))
				|| uname.equals(u.fields.get("nick")) || uname.equals(u.fields.get("email")))).findFirst().orElse(null);
		if (a == null) {
			return resNo("用户不存在");
		}
		if (a.password.isEmpty() || !a.password.equals(r.s("password"))) {
			return resNo("密码错误");
		}
		return res(a.json());
	}

	/** resetpwd.php: a new password for the mobile, with the texted code. */
	Object resetPassword(Req r) {
		String mobile = r.s("mobile");
		r.pwd(mobile + r.s("yzm") + r.s("newpwd") + "manpianyi_resetpwd");
		Account a = byMobile(mobile);
		if (a == null) {
			return okNo("该手机号尚未注册");
		}
		if (!useCode(mobile, 2, r.s("yzm"))) {
			return okNo("验证码错误");
		}
		if (r.s("newpwd").isEmpty()) {
			return okNo("密码不能为空");
		}
		a.password = r.s("newpwd");
		return obj("ok", "true", "data", "密码修改成功");
	}

	/** userinfo.php. */
	Object userInfo(Req r) {
		r.pwd(r.s("uid") + "manpianyiuser");
		Account a = user(r);
		return a == null ? okNo("用户不存在") : ok(obj("user", a.json()));
	}

	/** setusermobile.php: binds the phone, with the texted code. */
	Object bindPhone(Req r) {
		String mobile = r.s("mobile");
		r.pwd(r.s("uid") + mobile + "manpianyi_setusermobile");
		Account a = user(r);
		if (a == null) {
			return okNo("用户不存在");
		}
		Account owner = byMobile(mobile);
		if (owner != null && owner != a) {
			return okNo("该手机号已被绑定");
		}
		if (!useCode(mobile, 4, r.s("yzm"))) {
			return okNo("验证码错误");
		}
		a.fields.put("usermobile", mobile);
		return obj("ok", "true", "info", "手机绑定成功");
	}

	/** setalipay.php, manpianyi_setzhifubao.php (v3: ok/info; version2-3: res/info): binds Alipay, with the texted code. */
	Object bindAlipay(Req r) {
		r.pwd(r.s("uid") + r.s("mobile") + "manpianyi_setzhifubao");
		boolean legacy = r.path.contains("version2-3");
		Account a = user(r);
		String refusal = a == null ? "用户不存在" : r.s("zhifubao").isEmpty() ? "请输入支付宝账号"
				: !useCode(r.s("mobile"), 3, r.s("yzm")) ? "验证码错误" : null;
		if (refusal != null) {
			return legacy ? resNo(refusal) : okNo(refusal);
		}
		a.fields.put("zhifubao", r.s("zhifubao"));
		return obj(legacy ? "res" : "ok", legacy ? "1" : "true", "info", "支付宝绑定成功");
	}

	/** change_address.php: the delivery address (province and city by id, kept by name). */
	Object changeAddress(Req r) {
		r.pwd(r.s("uid") + r.s("province") + r.s("city") + "manpianyi_changeaddress");
		Account a = user(r);
		String province = cat.placeName(r.s("province"), null);
		String city = cat.placeName(r.s("province"), r.s("city"));
		if (a == null) {
			return okNo("用户不存在");
		}
		if (province == null || city == null) {
			return okNo("请选择省份和城市");
		}
		a.fields.put("realname", r.s("uname"));
		a.fields.put("shouhuo_province", province);
		a.fields.put("shouhuo_city", city);
		a.fields.put("shouhuo_address", r.s("detail"));
		a.fields.put("mobile", r.s("mobile"));
		a.fields.put("zipcode", r.s("zipcode"));
		return obj("ok", "true", "info", "收货地址已保存");
	}

	/** taouser.php?code=…: the Taobao sign-in callback; one user per code. */
	Object taobaoUser(Req r) {
		if (r.s("code").isEmpty()) {
			return obj("res", "0", "msg", "淘宝授权失败");
		}
		Account a = outside.computeIfAbsent("tao:" + r.s("code"), k -> {
			Account u = create("淘宝用户" + nextUid);
			u.fields.put("taouser", u.fields.get("nick"));
			return u;
		});
		return obj("res", "1", "result", a.json());
	}

	/** qq_user.php?…: the QQ sign-in callback, whole body a User; one user per code (or openid). */
	Object qqUser(Req r) {
		String code = r.s("code").isEmpty() ? r.s("openid").isEmpty() ? r.params.toString() : r.s("openid") : r.s("code");
		return outside.computeIfAbsent("qq:" + code, k -> create("QQ用户" + nextUid)).json();
	}

	/** tuisong.php: registers a push device; answers with the message for it (whole body an MSG). */
	Object pushDevice(Req r) {
		r.pwd(r.s("deviceid") + "tuisong");
		if (r.params.containsKey("flag")) {
			devices.put(r.s("deviceid"), r.s("flag"));
		}
		JsonObject u = cat.data.getAsJsonObject("upgrade");
		return obj("ok", "true", "version", str(u, "version"), "url", str(u, "url"), "msg", str(u, "msg"),
				"flag", devices.getOrDefault(r.s("deviceid"), "1"), "date", LocalDate.now().toString());
	}

	// ----- favourites, sign-in, points, rewards -----

	/** shoucang.php: type add / del / browse (Constants.FAVORITE_*), goods by numid. */
	Object favourites(Req r) {
		String type = r.s("type");
		r.pwd(type + r.s("uid") + "manpianyi_shoucang");
		Account a = user(r);
		if (a == null) {
			return okNo("用户不存在");
		}
		switch (type) {
			case "add":
				if (cat.goodsByNumid(r.s("numid")) == null) {
					return okNo("商品不存在");
				}
				a.favourites.add(r.s("numid"));
				return obj("ok", "true", "info", "收藏成功");
			case "del":
				return a.favourites.remove(r.s("numid")) ? obj("ok", "true", "info", "已取消收藏") : okNo("没有收藏该商品");
			case "browse":
				List<String> numids = new ArrayList<>(a.favourites);
				Collections.reverse(numids);
				return okList(numids.stream().map(n -> cat.goods(cat.goodsByNumid(n))).collect(Collectors.toList()));
			default:
				return okNo("未知的操作");
		}
	}

	private boolean signedToday(Account a) {
		return !a.signs.isEmpty() && a.signs.get(a.signs.size() - 1).toLocalDate().equals(LocalDate.now());
	}

	/** Consecutive days signed, up to today (or yesterday when not yet signed today). */
	private int streak(Account a) {
		Set<LocalDate> days = a.signs.stream().map(LocalDateTime::toLocalDate).collect(Collectors.toSet());
		LocalDate day = signedToday(a) ? LocalDate.now() : LocalDate.now().minusDays(1);
		int n = 0;
		while (days.contains(day.minusDays(n))) {
			n++;
		}
		return n;
	}

	/** Signs in for today; the points it gave. */
	private int signIn(Account a) {
		int points = cat.reward("sign");
		a.signs.add(LocalDateTime.now());
		addPoints(a, points, "每日签到");
		return points;
	}

	private Map<String, Object> signInfo(Account a, String result) {
		return obj("result", result, "credit", String.valueOf(a.credit), "isqiandao", signedToday(a) ? "yes" : "no",
				"add_credit", String.valueOf(cat.reward("sign")), "qdtimes", String.valueOf(streak(a)));
	}

	/** manpianyi_qiandao.php: type browse (the sign-in state) or qiandao (sign in). */
	Object sign(Req r) {
		r.pwd(r.s("type") + r.s("uid") + "manpianyi_qiandao");
		Account a = user(r);
		if (a == null) {
			return resNo("用户不存在");
		}
		if ("qiandao".equals(r.s("type"))) {
			if (signedToday(a)) {
				return obj("res", "0", "msg", signInfo(a, "今天已经签到过了"));
			}
			return res(signInfo(a, "签到成功，获得" + signIn(a) + "积分"));
		}
		return res(signInfo(a, signedToday(a) ? "您已连续签到" + streak(a) + "天"
				: "今天还没有签到，签到可得" + cat.reward("sign") + "积分"));
	}

	/** isqiandao.php: ok true when signed today. */
	Object isSigned(Req r) {
		r.pwd(r.s("uid") + "user_is_qiandao");
		Account a = user(r);
		return obj("ok", a != null && signedToday(a) ? "true" : "false");
	}

	/** qiandao.php: signs in; score is the points it gave. */
	Object signV3(Req r) {
		r.pwd(r.s("uid") + "manpianyiuser_qiandao");
		Account a = user(r);
		if (a == null || signedToday(a)) {
			return obj("ok", "false", "qiandao", a == null ? "用户不存在" : "今天已经签到过了");
		}
		return obj("ok", "true", "data", "签到成功", "score", String.valueOf(signIn(a)));
	}

	/** qiandao_log.php: the sign-ins, newest first, and the current streak. */
	Object signLog(Req r) {
		r.pwd(r.s("uid") + "manpianyi_qiandao_log");
		Account a = user(r);
		if (a == null) {
			return resNo("用户不存在");
		}
		List<Object> log = a.signs.stream().sorted(Comparator.reverseOrder())
				.map(t -> obj("inserttime", time(t), "add_credit", String.valueOf(cat.reward("sign")))).collect(Collectors.toList());
		return obj("res", "1", "lianxu", String.valueOf(streak(a)), "msg", log);
	}

	/** sendscore.php: the new-user points, once. */
	Object newUserScore(Req r) {
		r.pwd(r.s("uid") + "sendscore");
		Account a = user(r);
		if (a == null || a.gotNewUserScore) {
			return okNo(a == null ? "用户不存在" : "您已经领取过新手积分了");
		}
		a.gotNewUserScore = true;
		addPoints(a, cat.reward("newUser"), "新手奖励");
		return obj("ok", "true", "info", "恭喜您获得" + cat.reward("newUser") + "积分");
	}

	/** sendjifenbao.php: the new-user jifenbao (Alipay points), once. */
	Object newUserJifenbao(Req r) {
		r.pwd(r.s("uid") + "sendjifenbao");
		Account a = user(r);
		if (a == null || a.gotNewUserJifenbao) {
			return resNo(a == null ? "用户不存在" : "您已经领取过新手集分宝了");
		}
		a.gotNewUserJifenbao = true;
		a.jifenbao += cat.reward("jifenbao");
		return obj("res", "1", "info", "恭喜您获得" + cat.reward("jifenbao") + "个集分宝");
	}

	/**
	 * One shake: null when it wins (the text in out[0]), else the refusal. A day allows
	 * rewards.shakesPerDay shakes, one more after a share; winnings go to the bound Alipay account.
	 */
	private String shakeOnce(Req r, String[] out, boolean[] needAlipay) {
		r.pwd(r.s("uid") + "manpianyi_yaoyiyao" + LocalDate.now());
		Account a = user(r);
		if (a == null) {
			return "请先登录";
		}
		if (a.fields.get("zhifubao").isEmpty()) {
			needAlipay[0] = true;
			return "绑定支付宝后才能领取摇到的集分宝";
		}
		if (!LocalDate.now().equals(a.shakeDay)) {
			a.shakeDay = LocalDate.now();
			a.shakes = 0;
			a.sharedForShake = false;
		}
		if (a.shakes >= cat.reward("shakesPerDay") + (a.sharedForShake ? 1 : 0)) {
			return "今天的摇奖机会已用完，分享给好友可再摇一次";
		}
		a.shakes++;
		int won = 1 + cat.random.nextInt(cat.reward("shakeMax"));
		a.jifenbao += won;
		out[0] = "恭喜您摇到" + won + "个集分宝，已发放到支付宝" + a.fields.get("zhifubao");
		return null;
	}

	/** yaoyiyao.php (v3): {"ok","data":{"jfb":{msg,type}}}; type 1 asks to bind Alipay. */
	Object shake(Req r) {
		String[] won = new String[1];
		boolean[] needAlipay = new boolean[1];
		String refusal = shakeOnce(r, won, needAlipay);
		return ok(obj("jfb", obj("msg", refusal == null ? won[0] : refusal, "type", needAlipay[0] ? "1" : "0")));
	}

	/** yaoyiyao.php (legacy): the whole body a Jifenbao, {"res","msg","type"}. */
	Object shakeLegacy(Req r) {
		String[] won = new String[1];
		boolean[] needAlipay = new boolean[1];
		String refusal = shakeOnce(r, won, needAlipay);
		return obj("res", refusal == null ? "1" : "0", "msg", refusal == null ? won[0] : refusal, "type", needAlipay[0] ? "1" : "0");
	}

	/** yaoyiyao_share.php: a share adds one shake for today, once a day. */
	Object shakeShare(Req r) {
		r.pwd(r.s("uid") + "manpianyi_yaoyiyao_share" + LocalDate.now());
		Account a = user(r);
		if (a == null) {
			return obj("ok", "false", "info", "请先登录");
		}
		if (!LocalDate.now().equals(a.shakeDay)) {
			a.shakeDay = LocalDate.now();
			a.shakes = 0;
			a.sharedForShake = false;
		}
		if (a.sharedForShake) {
			return obj("ok", "false", "info", "今天已经通过分享增加过机会了");
		}
		a.sharedForShake = true;
		return obj("ok", "true", "info", "分享成功，您获得了一次摇一摇机会");
	}

	private long exchanged(String lipinid) {
		return users.values().stream().flatMap(u -> u.exchanges.stream()).filter(e -> lipinid.equals(e.get("lipinid"))).count();
	}

	/** lipin.php: the gifts (one with pid), P-LIST of LiPin; also the older points-goods call. */
	Object gifts(Req r) {
		r.pwd(r.s("pid") + r.s("type") + r.s("page") + r.s("limit") + "manpianyi_lipin", r.s("type") + r.s("page") + "manpianyi_lipi");
		List<Object> list = cat.records("gifts").stream().filter(g -> r.s("pid").isEmpty() || r.s("pid").equals(str(g, "lipinid")))
				.map(g -> obj("lipinid", str(g, "lipinid"), "title", str(g, "title"), "img_210", img(str(g, "img")),
						"needscore", str(g, "needscore"), "levelstr", str(g, "levelstr"), "price", str(g, "price"),
						"allnum", str(g, "allnum"), "duihuannum", String.valueOf(exchanged(str(g, "lipinid")))))
				.collect(Collectors.toList());
		return pageList(list, r.num("page", 1), r.num("limit", 20));
	}

	/** duihuan.php: exchanges points for a gift (checks stock and points). */
	Object exchange(Req r) {
		r.pwd(r.s("uid") + r.s("pid") + "manpianyi_jifenduihuan");
		Account a = user(r);
		JsonObject gift = cat.find("gifts", "lipinid", r.s("pid"));
		if (a == null || gift == null) {
			return okNo(a == null ? "用户不存在" : "礼品不存在");
		}
		if (exchanged(r.s("pid")) >= num(gift, "allnum", 0)) {
			return okNo("礼品已兑换完了");
		}
		if (a.credit < num(gift, "needscore", 0)) {
			return okNo("积分不足");
		}
		addPoints(a, -num(gift, "needscore", 0), "兑换" + str(gift, "title"));
		a.exchanges.add(0, obj("lipinid", str(gift, "lipinid"), "title", str(gift, "title"), "credit", str(gift, "needscore"),
				"express", "", "express_number", "", "dstatus", "0", "img_210", img(str(gift, "img"))));
		return obj("ok", "true", "info", "兑换成功");
	}

	/** duihuanlog.php: the user's exchanges, newest first, under data.info. */
	Object exchangeLog(Req r) {
		r.pwd(r.s("uid") + r.s("page") + r.s("limit") + "duihuanlog");
		Account a = user(r);
		if (a == null) {
			return okNo("用户不存在");
		}
		int limit = r.num("limit", 20);
		return ok(obj("page", pages(a.exchanges, limit), "info", page(a.exchanges, r.num("page", 1), limit)));
	}

	/** myscore.php: the points record (type 1 gains, 2 spendings, else all), LIST of Score. */
	Object scoreLog(Req r) {
		r.pwd(r.s("uid") + r.s("page") + r.s("limit") + r.s("type") + "manpianyiuser_score");
		Account a = user(r);
		if (a == null) {
			return okNo("用户不存在");
		}
		String type = r.s("type");
		List<Map<String, Object>> list = a.scores.stream().filter(s -> !"1".equals(type) && !"2".equals(type)
				|| ((String) s.get("scorestr")).startsWith("-") == "2".equals(type)).collect(Collectors.toList());
		return okList(page(list, r.num("page", 1), r.num("limit", 20)));
	}

	/** invitelog.php: the friends who registered with the user's invite code, LIST of Friend. */
	Object inviteLog(Req r) {
		r.pwd(r.s("uid") + r.s("limit") + r.s("page") + "manpianyi_invitelog");
		Account a = user(r);
		return a == null ? okNo("用户不存在") : okList(page(a.friends, r.num("page", 1), r.num("limit", 20)));
	}

	/** userreport.php: one page of the user's rebate orders (the shop's orders come from data.json). */
	Object orders(Req r) {
		r.pwd(r.s("uid") + r.s("page") + r.s("limit") + "dingdanlog");
		return user(r) == null ? resNo("用户不存在") : resList(page(user(r).orders, r.num("page", 1), r.num("limit", 20)));
	}

	// ----- draws -----

	private List<Entry> entriesOf(String jid) {
		return entries.stream().filter(e -> e.jid.equals(jid)).collect(Collectors.toList());
	}

	private Map<String, Object> draw(JsonObject d) {
		return cat.draw(d, entriesOf(str(d, "jid")).size());
	}

	private static Map<String, Object> winer(String nick, String at, String wincode) {
		return obj("nick", nick, "inserttime", at, "wincode", wincode);
	}

	/** choujiang_list.php: the draws, open ones first, P-LIST. */
	Object draws(Req r) {
		r.pwd(r.s("page") + "manpianyi_choujiang_list");
		String order = "2134";
		List<Map<String, Object>> list = cat.records("draws").stream().map(this::draw)
				.sorted(Comparator.comparingInt(m -> order.indexOf((String) m.get("status")))).collect(Collectors.toList());
		return pageList(list, r.num("page", 1), 10);
	}

	/** choujiang_info.php: one draw, its winner once drawn, and the asking user's codes. */
	Object drawInfo(Req r) {
		String jid = r.s("jid");
		r.pwd(jid + "manpianyi_choujiang_info");
		JsonObject d = cat.find("draws", "jid", jid);
		if (d == null) {
			return okNo("抽奖活动不存在");
		}
		Map<String, Object> info = draw(d);
		List<Entry> all = entriesOf(jid);
		List<Object> winer = new ArrayList<>();
		if ("4".equals(info.get("status"))) {
			if (!all.isEmpty()) {
				Entry w = all.get(Math.floorMod(jid.hashCode(), all.size()));
				winer.add(winer(w.who.fields.get("nick"), (String) info.get("begintime"), w.wincode));
			} else if (d.has("winner")) {
				JsonObject w = d.getAsJsonObject("winner");
				winer.add(winer(str(w, "nick"), (String) info.get("begintime"), str(w, "wincode")));
			}
		}
		List<Object> usercode = all.stream().filter(e -> e.who.uid().equals(r.s("uid")))
				.map(e -> winer(e.who.fields.get("nick"), time(e.at), e.wincode)).collect(Collectors.toList());
		return ok(obj("status", Integer.parseInt((String) info.get("status")), "info", info, "winer", winer, "usercode", usercode));
	}

	/**
	 * choujiang_do.php: enters the user in an open draw and hands out the code; each way of getting
	 * one (type "7" a share, any other entering: the app sends "1") gives one code per user and draw.
	 */
	Object enterDraw(Req r) {
		String jid = r.s("jid");
		r.pwd(r.s("uid") + "manpianyi_choujiang_do");
		Account a = user(r);
		JsonObject d = cat.find("draws", "jid", jid);
		if (a == null || d == null) {
			return okNo(a == null ? "请先登录" : "抽奖活动不存在");
		}
		String status = (String) draw(d).get("status");
		if (!"2".equals(status)) {
			return okNo("1".equals(status) ? "抽奖活动还没有开始" : "抽奖活动已经结束");
		}
		if (entriesOf(jid).stream().anyMatch(e -> e.who == a && e.type.equals("7") == "7".equals(r.s("type")))) {
			return okNo("您已经参与过本次抽奖了");
		}
		Entry e = new Entry(jid, a, String.valueOf(10000001 + num(d, "partake", 0) + entriesOf(jid).size()), r.s("type"));
		entries.add(e);
		return ok(obj("usercode", obj("wincode", e.wincode)));
	}

	/** choujiang_list_my.php: the draws the user entered, with their codes, newest first, P-LIST. */
	Object myDraws(Req r) {
		r.pwd(r.s("page") + "manpianyi_choujiang_list_my");
		if (user(r) == null) {
			return okNo("用户不存在");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (int i = entries.size() - 1; i >= 0; i--) {
			Entry e = entries.get(i);
			if (e.who.uid().equals(r.s("uid"))) {
				Map<String, Object> m = draw(cat.find("draws", "jid", e.jid));
				m.put("inserttime", time(e.at));
				m.put("wincode", e.wincode);
				// here status is the entry's: 1 not won, 2 won, 3 not drawn yet (MyLotteryAdapter)
				List<Entry> all = entriesOf(e.jid);
				m.put("status", !"4".equals(m.get("status")) ? "3"
						: all.get(Math.floorMod(e.jid.hashCode(), all.size())) == e ? "2" : "1");
				list.add(m);
			}
		}
		return pageList(list, r.num("page", 1), 10);
	}

	/**
	 * ganentuesday.php: the draws (lingyuan) and a page of the Tuesday goods (list), whose url is
	 * the form that TuesdayAdapter appends the uid to.
	 */
	Object tuesday(Req r) {
		r.pwd(r.s("page") + "app_ganentuesday");
		List<Map<String, Object>> goods = cat.goodsList(g -> g.has("tuesday"));
		goods.forEach(m -> m.put("url", m.get("mobileurl")));
		int limit = 10;
		return ok(obj("page", pages(goods, limit), "lingyuan", cat.records("draws").stream().map(this::draw)
				.collect(Collectors.toList()), "list", page(goods, r.num("page", 1), limit)));
	}
}
