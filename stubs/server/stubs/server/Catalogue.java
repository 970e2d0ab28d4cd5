/*
 * Catalogue part of the stand-in for the app's web API (see ApiServer): goods, categories, brands,
 * home banners and navigation, topics, draws, gifts and cities from stubs/server/data.json, and the
 * endpoints that only read them. Goods are built from compact records: every text field the app
 * reads is filled, and status and times are worked out from the record's start (hours from the
 * moment the server started) against the clock of each request.
 */
package stubs.server;

import static stubs.server.ApiServer.HOST;
import static stubs.server.ApiServer.obj;
import static stubs.server.ApiServer.ok;
import static stubs.server.ApiServer.okList;
import static stubs.server.ApiServer.okNo;
import static stubs.server.ApiServer.pageList;
import static stubs.server.ApiServer.pages;
import static stubs.server.ApiServer.res;
import static stubs.server.ApiServer.resList;
import static stubs.server.ApiServer.resNo;
import static stubs.server.ApiServer.slice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubs.server.ApiServer.Req;

final class Catalogue {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	/** Every text field of the app's Goods model, so that none reaches the app as null. */
	private static final String[] GOODS_TEXT = {"id", "numid", "num_iid", "title", "ltitle", "titletwo", "apititle",
			"price", "oldprice", "zhe", "img", "img90", "img160", "img210", "img319", "img390x256", "images", "image",
			"bigimg", "big_image", "bigimg390x256", "url", "mobileurl", "shareurl", "shopurl", "adurl", "content",
			"status", "goodstatus", "sales_status", "soldflag", "is_today", "istmall", "isfanli", "isfreight", "ispg",
			"isad", "buy", "buy1", "kqtime", "starttime", "endtime", "begintime", "starttime2", "endtime2",
			"begintime2", "couponstime", "couponetime", "shoptitle", "shopid", "nick", "pid", "jid", "wincode",
			"wincodes", "inserttime", "partakeNum", "prizeNum", "score", "credit", "commission", "commission_rate",
			"commission_volume"};
	private static final String[] COLOURS = {"red", "orange", "green", "blue"};

	final JsonObject data;
	/** The moment the data's relative hours count from. */
	final LocalDateTime t0 = LocalDateTime.now().withSecond(0).withNano(0);
	final Random random = new Random();

	Catalogue(File file) {
		try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// ----- data access -----

	List<JsonObject> records(String key) {
		List<JsonObject> list = new ArrayList<>();
		data.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
		return list;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int num(JsonObject o, String key, int absent) {
		return o.has(key) ? o.get(key).getAsInt() : absent;
	}

	static String img(String colour) {
		return HOST + "/img/" + colour + ".png";
	}

	int reward(String key) {
		return data.getAsJsonObject("rewards").get(key).getAsInt();
	}

	JsonObject find(String list, String key, String value) {
		return records(list).stream().filter(o -> str(o, key).equals(value)).findFirst().orElse(null);
	}

	static String time(LocalDateTime t) {
		return t.format(TIME);
	}

	// ----- goods -----

	/** The goods record as the app's Goods JSON, its status worked out for now. */
	Map<String, Object> goods(JsonObject g) {
		Map<String, Object> m = obj();
		for (String key : GOODS_TEXT) {
			m.put(key, "");
		}
		m.put("overtime", 0);
		String id = str(g, "id");
		String numid = "52000" + id;
		String pic = img(COLOURS[Integer.parseInt(id) % COLOURS.length]);
		for (String key : new String[] {"img", "img90", "img160", "img210", "img319", "img390x256", "images", "image",
				"bigimg", "big_image", "bigimg390x256"}) {
			m.put(key, pic);
		}
		String title = str(g, "title");
		double price = Double.parseDouble(str(g, "price"));
		double oldprice = Double.parseDouble(str(g, "oldprice"));
		JsonObject brand = find("brands", "cid", str(g, "brand"));
		m.put("id", id);
		m.put("numid", numid);
		m.put("num_iid", numid);
		m.put("title", title);
		m.put("ltitle", title);
		m.put("titletwo", title);
		m.put("apititle", title);
		m.put("price", str(g, "price"));
		m.put("oldprice", str(g, "oldprice"));
		m.put("zhe", String.format(Locale.ROOT, "%.1f", price * 10 / oldprice));
		m.put("url", "http://m.shop.example/item.php?id=" + numid);
		m.put("mobileurl", "http://m.shop.example/item.php?id=" + numid + "&uid=");
		m.put("shareurl", "http://m.shop.example/share.php?id=" + id);
		m.put("shoptitle", brand == null ? "精选店" : str(brand, "name"));
		m.put("nick", m.get("shoptitle"));
		m.put("shopid", brand == null ? "" : str(brand, "cid"));
		m.put("shopurl", "http://m.shop.example/shop.php?id=" + m.get("shopid"));
		m.put("istmall", g.has("tmall") ? "2" : "1");
		m.put("isfanli", "0");
		m.put("isfreight", "1");
		m.put("isad", "0");
		m.put("buy1", String.valueOf(num(g, "buy1", 0)));
		m.put("buy", m.get("buy1"));
		LocalDateTime start = t0.plusHours(num(g, "start", 0));
		LocalDateTime end = start.plusHours(data.get("goodsHours").getAsInt());
		LocalDateTime now = LocalDateTime.now();
		String status = g.has("soldout") ? "3" : now.isBefore(start) ? "2" : now.isAfter(end) ? "1" : "4";
		m.put("status", status);
		m.put("goodstatus", status);
		m.put("soldflag", g.has("soldout") ? "1" : "0");
		m.put("sales_status", "4".equals(status) ? "1" : "2".equals(status) ? "3" : "2");
		m.put("is_today", "4".equals(status) && start.isAfter(now.minusHours(24)) ? "1" : "0");
		for (String key : new String[] {"kqtime", "starttime", "begintime", "starttime2", "begintime2"}) {
			m.put(key, time(start));
		}
		m.put("endtime", time(end));
		m.put("endtime2", time(end));
		if (g.has("coupon")) {
			m.put("couponstime", time(start));
			m.put("couponetime", time(end));
			m.put("publicCoupons", obj("url", "http://m.shop.example/coupon.php?id=" + id + "&uid="));
		}
		return m;
	}

	/** All goods as JSON, in display order: on sale, coming, sold out, ended; newest first within each. */
	List<Map<String, Object>> goodsList(Predicate<JsonObject> which) {
		String order = "4231";
		return records("goods").stream().filter(which).map(this::goods)
				.sorted(Comparator.<Map<String, Object>>comparingInt(m -> order.indexOf((String) m.get("status")))
						.thenComparing(m -> (String) m.get("starttime"), Comparator.reverseOrder()))
				.collect(Collectors.toList());
	}

	JsonObject goodsByNumid(String numid) {
		return records("goods").stream().filter(g -> ("52000" + str(g, "id")).equals(numid)).findFirst().orElse(null);
	}

	/** A draw (0-yuan lottery) as Goods JSON; statuses 1 before start, 2 open, 3 awaiting the draw, 4 drawn. */
	Map<String, Object> draw(JsonObject d, int entries) {
		Map<String, Object> m = obj();
		for (String key : GOODS_TEXT) {
			m.put(key, "");
		}
		String jid = str(d, "jid");
		String pic = img(str(d, "img"));
		for (String key : new String[] {"img", "img90", "img160", "img210", "img319", "img390x256", "images", "image",
				"bigimg", "big_image", "bigimg390x256"}) {
			m.put(key, pic);
		}
		LocalDateTime start = t0.plusHours(num(d, "start", 0));
		LocalDateTime end = start.plusHours(num(d, "hours", 72));
		LocalDateTime drawAt = end.plusHours(num(d, "draw", 24));
		LocalDateTime now = LocalDateTime.now();
		String status = now.isBefore(start) ? "1" : now.isBefore(end) ? "2" : now.isBefore(drawAt) ? "3" : "4";
		LocalDateTime next = "1".equals(status) ? start : "2".equals(status) ? end : "3".equals(status) ? drawAt : now;
		m.put("jid", jid);
		m.put("id", jid);
		m.put("title", str(d, "title"));
		m.put("ltitle", str(d, "title"));
		m.put("price", "0");
		m.put("oldprice", str(d, "price"));
		m.put("status", status);
		m.put("goodstatus", status);
		m.put("starttime", time(start));
		m.put("starttime2", time(start));
		m.put("kqtime", time(start));
		m.put("endtime", time(end));
		m.put("endtime2", time(end));
		m.put("begintime", time(drawAt));
		m.put("begintime2", time(drawAt));
		m.put("overtime", (int) Math.max(0, Duration.between(now, next).getSeconds()));
		m.put("partakeNum", String.valueOf(num(d, "partake", 0) + entries));
		m.put("prizeNum", "1");
		m.put("content", "http://m.shop.example/choujiang.php?jid=" + jid);
		m.put("url", m.get("content"));
		m.put("mobileurl", m.get("content"));
		m.put("istmall", "1");
		m.put("isfanli", "0");
		m.put("isfreight", "1");
		return m;
	}

	static List<Map<String, Object>> sortBy(List<Map<String, Object>> goods, String order) {
		String[] parts = order.trim().split("\\s+");
		Comparator<Map<String, Object>> by = Comparator.comparingDouble(m -> Double.parseDouble((String) m.get(parts[0])));
		goods.sort(parts.length > 1 && "desc".equalsIgnoreCase(parts[1]) ? by.reversed() : by);
		return goods;
	}

	// ----- endpoints -----

	/** allclass.php: categories as GoodsType, R-LIST. */
	Object allClass(Req r) {
		r.pwd(r.s("type") + r.s("mycid") + "classpwd");
		return resList(records("categories").stream().filter(c -> r.s("mycid").isEmpty() || r.s("mycid").equals(str(c, "mycid")))
				.map(c -> obj("name", str(c, "name"), "mycid", str(c, "mycid"), "picpath", img(str(c, "img"))))
				.collect(Collectors.toList()));
	}

	/** category_list.php: categories as ShangpinLeibie, LIST. */
	Object categoryList(Req r) {
		r.pwd(r.s("flag") + "manpianyi_category_daohang");
		return okList(records("categories").stream()
				.map(c -> obj("name", str(c, "name"), "img", img(str(c, "img")), "typename", str(c, "typename")))
				.collect(Collectors.toList()));
	}

	/** category.php: one category's goods, P-LIST. */
	Object categoryGoods(Req r) {
		r.pwd(r.s("type") + r.s("page") + r.s("limit") + "manpianyi_category_detail");
		return pageList(goodsList(g -> str(g, "cat").equals(r.s("type"))), r.num("page", 1), r.num("limit", 20));
	}

	/** focusPic.php: home banners (top_focus) and navigation images (top_view). */
	Object focus(Req r) {
		r.pwd("manpianyi_focusPic");
		return ok(obj("top_focus", records("focus").stream()
				.map(f -> obj("images1", img(str(f, "img")), "type", str(f, "type"), "data", str(f, "data")))
				.collect(Collectors.toList()), "top_view", navigationImages()));
	}

	private List<Object> navigationImages() {
		return records("navigation").stream().map(n -> obj("position", str(n, "position"), "activity", str(n, "activity"),
				"image", img(str(n, "img")), "param", str(n, "param"))).collect(Collectors.toList());
	}

	/** index_navigation.php: the navigation images as one page. */
	Object navigation(Req r) {
		List<Object> images = navigationImages();
		return pageList(images, 1, images.size());
	}

	/** alllist.php: home goods (index), 9.9 goods (nine) or mobile-price goods (inapp_3), P-LIST. */
	Object allList(Req r) {
		String type = r.s("type");
		r.pwd(type + r.s("limit") + r.s("page") + "manpianyi_index_pro", type + r.s("page") + r.s("limit") + "manpianyi_index_pro");
		List<Map<String, Object>> list;
		if ("nine".equals(type)) {
			list = goodsList(g -> Double.parseDouble(str(g, "price")) <= 10);
		} else if (type.startsWith("inapp")) {
			list = goodsList(g -> g.has("mobile"));
			for (Map<String, Object> m : list) {
				JsonObject g = find("goods", "id", (String) m.get("id"));
				m.put("price", str(g, "mobile"));
				m.put("ispg", "手机专享价，仅限客户端下单");
			}
		} else if ("index".equals(type)) {
			list = goodsList(g -> true);
		} else {
			return okNo("未知的列表类型");
		}
		return pageList(list, r.num("page", 1), r.num("limit", 10));
	}

	/** yugao.php: goods not yet on sale, soonest first, P-LIST. */
	Object preview(Req r) {
		r.pwd(r.s("page") + r.s("limit") + "manpianyi_index_yugao");
		List<Map<String, Object>> list = goodsList(g -> true).stream().filter(m -> "2".equals(m.get("status")))
				.sorted(Comparator.comparing(m -> (String) m.get("kqtime"))).collect(Collectors.toList());
		return pageList(list, r.num("page", 1), r.num("limit", 10));
	}

	/** yechang.php: goods on sale, best sellers first (hot list and scan list), P-LIST. */
	Object hot(Req r) {
		r.pwd(r.s("page") + r.s("limit") + "manpianyi_top");
		List<Map<String, Object>> list = goodsList(g -> true).stream().filter(m -> "4".equals(m.get("status")))
				.collect(Collectors.toList());
		return pageList(sortBy(list, "buy1 desc"), r.num("page", 1), r.num("limit", 12));
	}

	/** list.php: goods from an item offset, of one category (mycid) when given, sorted by order, R-LIST. */
	Object list(Req r) {
		r.pwd(r.s("type") + r.s("offset") + r.s("limit") + r.s("mycid") + r.s("order") + "listpwd");
		JsonObject category = find("categories", "mycid", r.s("mycid"));
		if (!r.s("mycid").isEmpty() && category == null) {
			return resNo("分类不存在");
		}
		List<Map<String, Object>> list = goodsList(g -> category == null || str(g, "cat").equals(str(category, "typename")));
		if (!r.s("order").isEmpty()) {
			sortBy(list, r.s("order"));
		}
		return resList(slice(list, r.num("offset", 0), r.num("limit", 20)));
	}

	/** manpianyi_indexdetail.php: the pushed goods first, then the rest of its category; total pages in msg.total. */
	Object pushDetail(Req r) {
		String id = r.s("id");
		r.pwd(r.s("page") + (r.params.containsKey("limit") ? r.s("limit") : "-1") + "manpianyi_indexDetail" + id);
		JsonObject pushed = find("goods", "id", id);
		List<Map<String, Object>> list = pushed == null ? goodsList(g -> true)
				: goodsList(g -> str(g, "cat").equals(str(pushed, "cat")) && !str(g, "id").equals(id));
		if (pushed != null) {
			list.add(0, goods(pushed));
		}
		int limit = r.num("limit", 12);
		return res(obj("total", pages(list, limit), "result", ApiServer.page(list, r.num("page", 1), limit)));
	}

	JsonObject topicOf(Req r) {
		JsonObject t = find("topics", "id", r.s("id"));
		return t != null ? t : records("topics").get(0);
	}

	List<Map<String, Object>> topicGoods(JsonObject topic) {
		List<String> ids = new ArrayList<>();
		topic.getAsJsonArray("goods").forEach(e -> ids.add(e.getAsString()));
		return ids.stream().map(id -> goods(find("goods", "id", id))).collect(Collectors.toList());
	}

	/** zhuanti.php: the topic's goods from an item offset (details) and its banners (ztinfo). */
	Object topic(Req r) {
		r.pwd(r.s("offset") + r.s("limit") + "zhuantiinfopwd");
		JsonObject t = topicOf(r);
		String banner = img(str(t, "img"));
		return obj("res", "1", "details", slice(topicGoods(t), r.num("offset", 0), r.num("limit", 20)),
				"ztinfo", List.of(obj("title", str(t, "title"), "banner", banner, "img", banner, "img2", banner, "img3", banner)));
	}

	/** zhuanti_list.php: a page of the topic's goods with its banner; with flag=yes, the topic's splash image. */
	Object topicList(Req r) {
		JsonObject t = topicOf(r);
		if ("yes".equals(r.s("flag"))) {
			r.pwd("yes" + "manpianyi_zhuanti_index");
			return ok(img(str(t, "img")));
		}
		r.pwd("zhuanti" + r.s("page") + "20" + "manpianyi_zhuanti");
		List<Map<String, Object>> list = topicGoods(t);
		int limit = r.num("limit", 20);
		return ok(obj("page", pages(list, limit), "list", ApiServer.page(list, r.num("page", 1), limit),
				"zhuanti", List.of(obj("shorttitle", str(t, "shorttitle"), "banner", img(str(t, "img"))))));
	}

	Map<String, Object> shopInfo(JsonObject b) {
		return obj("z_cid", str(b, "cid"), "name", str(b, "name"), "images", img(str(b, "img")), "sale_num",
				str(b, "sale_num"), "click_mobile", "http://m.shop.example/brand.php?cid=" + str(b, "cid"));
	}

	/** brand.php (legacy): every brand with its goods, R-LIST of PinpaiShop. */
	Object brandShops(Req r) {
		r.pwd(r.s("type") + "manpianyi_brand");
		return resList(records("brands").stream().map(b -> obj("shopinfo", shopInfo(b), "shopgoods",
				goodsList(g -> str(g, "brand").equals(str(b, "cid"))))).collect(Collectors.toList()));
	}

	/** brand.php (v3): brand logos, LIST of ShopLogo. */
	Object brandLogos(Req r) {
		r.pwd(r.s("type") + "manpianyi_brand");
		return okList(records("brands").stream().map(this::shopInfo).collect(Collectors.toList()));
	}

	/** manpianyi_branddetail.php: one brand's goods and its shop info. */
	Object brandDetail(Req r) {
		String cid = r.s("cid");
		r.pwd(cid + "manpianyi_branddetail");
		JsonObject b = find("brands", "cid", cid);
		if (b == null) {
			return resNo("品牌不存在");
		}
		return res(obj("result", goodsList(g -> str(g, "brand").equals(cid)), "shopinfo", shopInfo(b)));
	}

	/** yugaoremai.php: the shake result, one goods on sale picked at random (or the one asked for), LIST. */
	Object shakeGoods(Req r) {
		r.pwd(r.s("id") + r.s("type") + "manpianyi_remindSelling");
		List<Map<String, Object>> list = goodsList(g -> r.s("id").isEmpty() || str(g, "id").equals(r.s("id")));
		if (r.s("id").isEmpty()) {
			list.removeIf(m -> !"4".equals(m.get("status")));
			list = list.isEmpty() ? list : List.of(list.get(random.nextInt(list.size())));
		}
		return okList(list);
	}

	/**
	 * scan.php?do=…&id=…: what a scanned code names. The reminder screen reads {"ok","data":Goods};
	 * for a do=tiaozhuan code the web screen reads {"data":page URL}; the buy screen appends
	 * "/manpianyi/manpianyisaomiao/android" and reads the bare Goods. Those two read a refusal only
	 * as a body that is no JSON object.
	 */
	Object scan(Req r) {
		String id = r.s("id").split("/")[0];
		boolean buy = r.s("id").endsWith("/manpianyisaomiao/android"), page = "tiaozhuan".equals(r.s("do"));
		JsonObject g = find("goods", "id", id);
		if (g == null) {
			return buy || page ? "没有找到该商品" : okNo("没有找到该商品");
		}
		Map<String, Object> goods = goods(g);
		if (buy) {
			return goods;
		}
		return ok(page ? goods.get("mobileurl") : goods);
	}

	/** scan_detail_checkStatus.php: a reminded goods' current status. */
	Object goodsStatus(Req r) {
		r.pwd(r.s("id") + "scan_check");
		JsonObject g = find("goods", "id", r.s("id"));
		return g == null ? resNo("商品不存在") : obj("res", "1", "id", r.s("id"), "status", goods(g).get("status"));
	}

	/** shopclass.php: shop categories, R-LIST of ShopType. */
	Object shopClass(Req r) {
		r.pwd(r.s("mycid") + "shopclasspwd");
		return resList(records("categories").stream().filter(c -> r.s("mycid").isEmpty() || r.s("mycid").equals(str(c, "mycid")))
				.map(c -> obj("cname", str(c, "name"), "picpath", img(str(c, "img")))).collect(Collectors.toList()));
	}

	/** shoplist.php: shops (brands), those selling in category mycid when given, R-LIST of Shop. */
	Object shopList(Req r) {
		r.pwd(r.s("offset") + r.s("limit") + r.s("mycid") + "shoplistpwd");
		JsonObject category = find("categories", "mycid", r.s("mycid"));
		List<Object> shops = records("brands").stream()
				.filter(b -> category == null || records("goods").stream().anyMatch(g -> str(g, "brand").equals(str(b, "cid"))
						&& str(g, "cat").equals(str(category, "typename"))))
				.map(b -> obj("shop_stitle", str(b, "name"), "shop_logo", img(str(b, "img")))).collect(Collectors.toList());
		return resList(slice(shops, r.num("offset", 0), r.num("limit", 20)));
	}

	/** citylist_new.php: provinces under allcity, each province's cities under its id. */
	Object cities(Req r) {
		Map<String, Object> msg = obj();
		List<Object> provinces = new ArrayList<>();
		msg.put("allcity", provinces);
		data.getAsJsonObject("cities").getAsJsonArray("provinces").forEach(e -> {
			JsonObject p = e.getAsJsonObject();
			provinces.add(obj("id", str(p, "id"), "name", str(p, "name")));
			msg.put(str(p, "id"), p.getAsJsonArray("cities"));
		});
		return res(msg);
	}

	/** The name of a province (city = null) or of one of its cities, null when unknown. */
	String placeName(String provinceId, String cityId) {
		for (JsonElement e : data.getAsJsonObject("cities").getAsJsonArray("provinces")) {
			JsonObject p = e.getAsJsonObject();
			if (str(p, "id").equals(provinceId)) {
				if (cityId == null) {
					return str(p, "name");
				}
				for (JsonElement c : p.getAsJsonArray("cities")) {
					if (str(c.getAsJsonObject(), "id").equals(cityId)) {
						return str(c.getAsJsonObject(), "name");
					}
				}
			}
		}
		return null;
	}

	/** global.php (on every host that serves it): the app's configuration. */
	Object global(Req r) {
		if ("app.shop-server.example".equals(r.host)) {
			r.pwd("manpianyi_global_config");
		}
		JsonObject g = data.getAsJsonObject("global").deepCopy();
		JsonElement group = g.remove("group");
		g.add("sell_out", group);
		g.add("forward_sale", group);
		g.addProperty("reg_send_score", reward("reg"));
		g.addProperty("new_reg_score", reward("newUser"));
		g.getAsJsonArray("signlist").forEach(s -> s.getAsJsonObject().addProperty("img", img(str(s.getAsJsonObject(), "img"))));
		return obj("ok", "true", "data", obj("global", g));
	}

	/** shengji.php: the newest version, whole body an MSG. */
	Object upgrade(Req r) {
		JsonObject u = data.getAsJsonObject("upgrade");
		return obj("version", str(u, "version"), "url", str(u, "url"), "msg", str(u, "msg"));
	}

	/** choujiangqq.php: the draw players' QQ group. */
	Object lotteryGroup(Req r) {
		JsonObject q = data.getAsJsonObject("qqGroup");
		return ok(obj("title", str(q, "title"), "imgurl", img(str(q, "img")), "qqgroupnum", str(q, "qqgroupnum"),
				"androidurl", str(data.getAsJsonObject("global").getAsJsonArray("signlist").get(0).getAsJsonObject(), "type_uri")));
	}
}
