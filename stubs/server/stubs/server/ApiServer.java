/*
 * Stand-in for the app's web API servers (app.shop-server.example and the other *.example hosts that
 * stubs/hosts maps to 127.0.0.1), which can't be had. It listens on 127.0.0.1:80, and with TLS on
 * 127.0.0.1:443 (a key made once by the JDK's keytool in the file -Djavax.net.ssl.trustStore names,
 * which the tests trust, default target/api-stub.p12), and answers every
 * endpoint the app calls, computed from the catalogue in stubs/server/data.json (Catalogue) and from
 * the state the endpoints build up in memory (Members). It also serves the images its data hands out
 * (stubs/server/img). Every request is logged; so is the SMS code it would text, in the form
 * "SMS to <mobile> type <type> code <code>", to stdout and to the file named by -Dapistub.log
 * (default target/api-stub.log). -Dapistub.dir names the folder holding data.json and img/.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {

	/** Base of the URLs the data hands out (images, pages). */
	static final String HOST = "http://app.shop-server.example";
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final File DIR = new File(System.getProperty("apistub.dir", "stubs/server"));

	/** Path (or, for scripts reached on several hosts and folders, bare script name) → handler. */
	private static final Map<String, Function<Req, Object>> ROUTES = new HashMap<>();
	private static final Object LOCK = new Object();
	private static final Object LOG_LOCK = new Object();
	private static boolean started;
	private static boolean serving;
	private static PrintWriter logFile;

	private ApiServer() {
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		if (serving) {
			new CountDownLatch(1).await();
		}
	}

	/** Starts the server once per JVM; when port 80 is already served (another instance), does nothing. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		// Opened from a daemon thread, so the server's own threads are daemons and never hold a JVM open.
		Thread opener = new Thread(ApiServer::open, "api-stub-start");
		opener.setDaemon(true);
		opener.start();
		try {
			opener.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void open() {
		HttpServer server;
		HttpsServer tlsServer;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
			tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
			tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
		} catch (BindException e) {
			log("port 80 or 443 is already served; leaving it to that server");
			return;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Catalogue catalogue = new Catalogue(new File(DIR, "data.json"));
		routes(catalogue, new Members(catalogue));
		ExecutorService pool = Executors.newCachedThreadPool(task -> {
			Thread t = new Thread(task, "api-stub");
			t.setDaemon(true);
			return t;
		});
		for (HttpServer s : new HttpServer[] { server, tlsServer }) {
			s.createContext("/", ApiServer::serve);
			s.setExecutor(pool);
			s.start();
		}
		serving = true;
		log("API stand-in listening on 127.0.0.1:80 and 443, data from " + DIR.getAbsolutePath());
	}

	/** The TLS key, in the trust store file; keytool makes it the first time, for the hosts' first name. */
	private static SSLContext tls() throws IOException {
		File store = new File(System.getProperty("javax.net.ssl.trustStore", "target/api-stub.p12"));
		String password = System.getProperty("javax.net.ssl.trustStorePassword", "api-stub");
		try {
			if (!store.isFile()) {
				store.getAbsoluteFile().getParentFile().mkdirs();
				new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
						"-alias", "api-stub", "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=app.shop-server.example",
						"-ext", "SAN=dns:app.shop-server.example", "-storetype", "PKCS12", "-keystore", store.getPath(),
						"-storepass", password).inheritIO().start().waitFor();
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (FileInputStream in = new FileInputStream(store)) {
				keys.load(in, password.toCharArray());
			}
			KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			managers.init(keys, password.toCharArray());
			SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
			context.init(managers.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException(e);
		}
	}

	/** The route table: every script the app calls. */
	private static void routes(Catalogue c, Members m) {
		String a = "/api/", v3 = "/api/mpy/v3/", v23 = "/api/manpianyi/version2-3/";
		// catalogue
		ROUTES.put(a + "allclass.php", c::allClass);
		ROUTES.put(v3 + "category_list.php", c::categoryList);
		ROUTES.put(v3 + "category.php", c::categoryGoods);
		ROUTES.put(v3 + "focusPic.php", c::focus);
		ROUTES.put(v3 + "index_navigation.php", c::navigation);
		ROUTES.put(v3 + "alllist.php", c::allList);
		ROUTES.put(v3 + "yugao.php", c::preview);
		ROUTES.put(v3 + "yechang.php", c::hot);
		ROUTES.put(a + "list.php", c::list);
		ROUTES.put(a + "manpianyi_indexdetail.php", c::pushDetail);
		ROUTES.put(a + "zhuanti.php", c::topic);
		ROUTES.put(v3 + "zhuanti_list.php", c::topicList);
		ROUTES.put(a + "brand.php", c::brandShops);
		ROUTES.put(v3 + "brand.php", c::brandLogos);
		ROUTES.put(a + "manpianyi_branddetail.php", c::brandDetail);
		ROUTES.put(v3 + "yugaoremai.php", c::shakeGoods);
		ROUTES.put(a + "scan.php", c::scan);
		ROUTES.put(a + "scan_detail_checkStatus.php", c::goodsStatus);
		ROUTES.put(a + "shopclass.php", c::shopClass);
		ROUTES.put(a + "shoplist.php", c::shopList);
		ROUTES.put(a + "citylist_new.php", c::cities);
		ROUTES.put("global.php", c::global);
		ROUTES.put(a + "shengji.php", c::upgrade);
		ROUTES.put("choujiangqq.php", c::lotteryGroup);
		// accounts
		ROUTES.put(v3 + "sendmessage.php", m::sendMessage);
		ROUTES.put(a + "reg.php", m::register);
		ROUTES.put(a + "login.php", m::login);
		ROUTES.put(v3 + "resetpwd.php", m::resetPassword);
		ROUTES.put(v3 + "userinfo.php", m::userInfo);
		ROUTES.put(v3 + "setusermobile.php", m::bindPhone);
		ROUTES.put(v3 + "setalipay.php", m::bindAlipay);
		ROUTES.put(v3 + "manpianyi_setzhifubao.php", m::bindAlipay);
		ROUTES.put(v23 + "manpianyi_setzhifubao.php", m::bindAlipay);
		ROUTES.put(v3 + "change_address.php", m::changeAddress);
		ROUTES.put("taouser.php", m::taobaoUser);
		ROUTES.put("qq_user.php", m::qqUser);
		ROUTES.put(a + "tuisong.php", m::pushDevice);
		// favourites, sign-in, points, rewards, gifts
		ROUTES.put(v3 + "shoucang.php", m::favourites);
		ROUTES.put(a + "manpianyi_qiandao.php", m::sign);
		ROUTES.put(v3 + "isqiandao.php", m::isSigned);
		ROUTES.put(v3 + "qiandao.php", m::signV3);
		ROUTES.put(a + "qiandao_log.php", m::signLog);
		ROUTES.put(v3 + "sendscore.php", m::newUserScore);
		ROUTES.put(v23 + "sendjifenbao.php", m::newUserJifenbao);
		ROUTES.put(v3 + "yaoyiyao.php", m::shake);
		ROUTES.put(a + "yaoyiyao.php", m::shakeLegacy);
		ROUTES.put(v3 + "yaoyiyao_share.php", m::shakeShare);
		ROUTES.put(v3 + "lipin.php", m::gifts);
		ROUTES.put(v3 + "duihuan.php", m::exchange);
		ROUTES.put(v3 + "duihuanlog.php", m::exchangeLog);
		ROUTES.put(v3 + "myscore.php", m::scoreLog);
		ROUTES.put(v3 + "invitelog.php", m::inviteLog);
		ROUTES.put(a + "userreport.php", m::orders);
		// draws
		ROUTES.put(v3 + "choujiang_list.php", m::draws);
		ROUTES.put(v3 + "choujiang_info.php", m::drawInfo);
		ROUTES.put(v3 + "choujiang_do.php", m::enterDraw);
		ROUTES.put(v3 + "choujiang_list_my.php", m::myDraws);
		ROUTES.put(v3 + "ganentuesday.php", m::tuesday);
	}

	private static void serve(HttpExchange ex) throws IOException {
		int code = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		Req r = new Req(ex);
		try {
			Function<Req, Object> handler = ROUTES.get(r.path);
			if (handler == null) {
				handler = ROUTES.get(r.path.substring(r.path.lastIndexOf('/') + 1));
			}
			if (r.path.startsWith("/img/")) {
				File f = new File(new File(DIR, "img"), new File(r.path).getName());
				type = "image/png";
				body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
				code = f.isFile() ? 200 : 404;
			} else if (handler == null) {
				// pages only shown in a WebView (help, items, sign-in pages): a plain page
				type = "text/html; charset=utf-8";
				body = "<html><body><p>page</p></body></html>".getBytes(StandardCharsets.UTF_8);
			} else {
				Object out;
				synchronized (LOCK) {
					out = handler.apply(r);
				}
				body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			log("ERROR " + r.path + ": " + e);
			code = 500;
			body = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		String shown = type.startsWith("image") ? body.length + " bytes" : new String(body, StandardCharsets.UTF_8);
		log(r.method + (ex instanceof HttpsExchange ? " https://" : " http://") + r.host + r.path + " " + r.params + " -> " + code + " "
				+ (shown.length() > 300 ? shown.substring(0, 300) + "…" : shown));
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	/** One request: its query and form parameters (first value of each name), decoded. */
	static final class Req {
		final String method;
		final String host;
		final String path;
		final Map<String, String> params = new LinkedHashMap<>();

		Req(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod();
			String h = ex.getRequestHeaders().getFirst("Host");
			host = h == null ? "" : h.replaceFirst(":\\d+$", "");
			path = ex.getRequestURI().getRawPath();
			parse(ex.getRequestURI().getRawQuery());
			if ("POST".equals(method)) {
				parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			}
		}

		private void parse(String query) {
			if (query == null) {
				return;
			}
			for (String pair : query.split("&")) {
				if (!pair.isEmpty()) {
					int eq = pair.indexOf('=');
					params.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
				}
			}
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				return s;
			}
		}

		/** The parameter's text, "" when absent (an absent parameter is also absent from the pwd recipe). */
		String s(String name) {
			return params.getOrDefault(name, "");
		}

		int num(String name, int absent) {
			try {
				return Integer.parseInt(s(name).trim());
			} catch (NumberFormatException e) {
				return absent;
			}
		}

		/** Logs a pwd that matches none of the recipes (each the text the app hashes); never refuses. */
		void pwd(String... recipes) {
			String got = s("pwd");
			for (String recipe : recipes) {
				if (md5(recipe).equals(got)) {
					return;
				}
			}
			log("PWD mismatch on " + path + ": got " + got + ", expected md5(\"" + recipes[0] + "\") = " + md5(recipes[0]));
		}
	}

	// ----- envelopes -----

	static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	/** v3 success: {"ok":"true","data":…}. */
	static Object ok(Object data) {
		return obj("ok", "true", "data", data);
	}

	/** v3 refusal; callers read the text from info, msg or data depending on the script. */
	static Object okNo(String text) {
		return obj("ok", "false", "info", text, "msg", text, "data", text);
	}

	/** LIST: {"ok":"true","data":{"list":[…]}}. */
	static Object okList(List<?> list) {
		return ok(obj("list", list));
	}

	/** P-LIST: one page of the list with the true total page count in data.page. */
	static Object pageList(List<?> all, int page, int limit) {
		return ok(obj("page", pages(all, limit), "list", page(all, page, limit)));
	}

	/** Legacy success: {"res":"1","msg":…}. */
	static Object res(Object msg) {
		return obj("res", "1", "msg", msg);
	}

	/** R-LIST: {"res":"1","msg":{"result":[…]}}. */
	static Object resList(List<?> list) {
		return res(obj("result", list));
	}

	/** Legacy refusal; callers read the text from info or msg. */
	static Object resNo(String text) {
		return obj("res", "0", "info", text, "msg", text);
	}

	/** Page (1-based; 0 or less means the first) of the list. */
	static <T> List<T> page(List<T> all, int page, int limit) {
		return slice(all, (Math.max(page, 1) - 1) * limit, limit);
	}

	static <T> List<T> slice(List<T> all, int offset, int limit) {
		int from = Math.min(Math.max(offset, 0), all.size());
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(limit, 0))));
	}

	static int pages(List<?> all, int limit) {
		return limit <= 0 ? 1 : (all.size() + limit - 1) / limit;
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static void log(String line) {
		synchronized (LOG_LOCK) {
			writeLog(line);
		}
	}

	private static void writeLog(String line) {
		System.out.println("[api-stub] " + line);
		try {
			if (logFile == null) {
				File f = new File(System.getProperty("apistub.log", "target/api-stub.log"));
				if (f.getAbsoluteFile().getParentFile() != null) {
					f.getAbsoluteFile().getParentFile().mkdirs();
				}
				logFile = new PrintWriter(new OutputStreamWriter(new FileOutputStream(f, true), StandardCharsets.UTF_8), true);
			}
			logFile.println(line);
		} catch (IOException e) {
			System.out.println("[api-stub] cannot write the log file: " + e);
		}
	}
}
