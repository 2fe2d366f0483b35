// Stand-in for the app's backend HTTP service (paths in docs/endpoints.md): a small in-memory server on the
// JDK's HttpServer. Start data comes from /backend/backend-data.json; stub/ paths stand in for SMS, courier app and admin.
// A GET outside /api/ that no path answers is an info page of the pages.url setting: a plain HTML page naming it.
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

	/** A refusal, answered as {state, msg}. */
	static final class Fail extends RuntimeException {
		final int state;

		Fail(int state, String msg) {
			super(msg);
			this.state = state;
		}
	}

	/** One request: query parameters (GET) and the JSON body (POST). */
	static final class Req {
		final Map<String, String> query;
		final JsonObject body;
		JsonObject user;
		String setCookie;
		/** This server as the request addressed it, e.g. "http://127.0.0.1:8080/". */
		String base;

		Req(Map<String, String> query, JsonObject body) {
			this.query = query;
			this.body = body;
		}

		/** A query parameter, else a top-level body value as text; null when absent. */
		String p(String k) {
			String v = query.get(k);
			if (v != null) return v;
			JsonElement e = body.get(k);
			if (e == null || e.isJsonNull()) return null;
			return e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}

		String need(String k) {
			String v = p(k);
			if (v == null || v.trim().isEmpty()) throw new Fail(-2, "请求数据有误: 缺少" + k);
			return v.trim();
		}

		JsonObject obj(String k) {
			JsonElement e = body.get(k);
			return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		}

		String uid() {
			return Store.s(user, "id");
		}
	}

	interface Handler {
		JsonObject handle(Req r) throws Exception;
	}

	/** Optional first path segment of every path (see url()). */
	static final String PREFIX = "api";
	private static final Pattern SID = Pattern.compile("SID=([0-9a-f]+)");
	/** HttpServer writes the name as "Set-cookie"; header names are case-insensitive. */
	private static final String SET_COOKIE = "Set-Cookie";

	final Store st;
	private final Map<String, Handler> routes = new HashMap<>();
	private final Set<String> open = new HashSet<>();
	private HttpServer http;
	/** Image host stand-in (E50): img/upload and img/<path>/<file>, public, outside the JSON envelope. */
	private final Uploads uploads = new Uploads();

	private BackendServer(JsonObject data) {
		st = new Store(data);
		Accounts a = new Accounts(st);
		Orders o = new Orders(st);
		Services s = new Services(st);
		// public paths (never answer state 1)
		route(true, "code", a::code);
		route(true, "login", a::login);
		route(true, "zone/list", a::zones);
		route(true, "act", a::act);
		route(true, "tip", a::tip);
		route(true, "android/check", a::check);
		route(true, "poi", a::poi);
		route(true, "near/postman", o::nearPostman);
		route(true, "shipping", o::shipping);
		route(true, "business/category/list", s::categories);
		route(true, "comment/list", s::comments);
		// signed-in paths
		route(false, "profile", a::profile);
		route(false, "user/pushid", a::pushId);
		route(false, "user/modify", a::modify);
		route(false, "postman/modify", a::modifyAccount);
		route(false, "postman/position", a::position);
		route(false, "user/address/list", a::addresses);
		route(false, "user/address", a::address);
		route(false, "user/coupon/list", a::coupons);
		route(false, "coupon", a::bindCoupon);
		route(false, "refer/phone", a::refer);
		route(false, "recharge", a::recharge);
		route(false, "user/bill", a::bills);
		route(false, "user/suggestion/list", a::suggestions);
		route(false, "user/suggestion", a::suggest);
		route(false, "user/notice/list", a::notices);
		route(false, "user/order/create", o::create);
		route(false, "user/pay", o::pay);
		route(false, "user/tip", o::tip);
		route(false, "user/order/cancel", o::cancel);
		route(false, "user/order/exists", o::exists);
		route(false, "order/detail", o::detail);
		route(false, "user/order/list", o::list);
		route(false, "position/list", o::positions);
		route(false, "user/order/evaluation", o::evaluate);
		route(false, "user/batch/comment", o::evaluate);
		route(false, "order/batch/check", o::batchCheck);
		route(false, "user/order/create/batch", o::batchCreate);
		route(false, "user/pay/batch", o::batchPay);
		route(false, "order/batch/detail", o::batchDetail);
		route(false, "user/order/batch/cancel", o::batchCancel);
		route(false, "user/business/create", s::create);
		route(false, "business/detailWithPostman", s::detail);
		route(false, "user/business/cancel", s::cancel);
		route(false, "user/business/confirm", s::confirm);
		route(false, "user/business/change", s::change);
		route(false, "user/business/spay", s::spay);
		route(false, "user/business/finish", s::finish);
		route(false, "user/business/list", s::list);
		route(false, "user/business/comment", s::comment);
		// stand-ins for SMS, courier app and admin
		route(true, "stub/code", a::stubCode);
		route(true, "stub/credit", a::stubCredit);
		route(true, "stub/shop", a::stubShop);
		route(true, "stub/version", a::stubVersion);
		route(true, "stub/order/advance", o::stubAdvance);
		route(true, "stub/business/match", s::stubMatch);
		route(true, "stub/business/due", s::stubDue);
		route(true, "stub/notice", a::stubNotice);
	}

	private void route(boolean isPublic, String path, Handler h) {
		routes.put(path, h);
		if (isPublic) open.add(path);
	}

	// ---------- life cycle ----------

	/** Starts a server on 127.0.0.1 (port 0 = a free port). */
	public static BackendServer start(int port) throws IOException {
		JsonObject data;
		try (InputStream in = BackendServer.class.getResourceAsStream("/backend/backend-data.json")) {
			if (in == null) throw new IOException("/backend/backend-data.json not on the classpath");
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		BackendServer b = new BackendServer(data);
		b.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		b.http.createContext("/", b::serve);
		b.http.setExecutor(Executors.newFixedThreadPool(4));
		b.http.start();
		return b;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/**
	 * The base URL for the app's backend.url setting. It carries a first path segment because the app's
	 * "//act", "//tip", "//poi" right after the host would read as a host name ("act") to HttpServer, which
	 * then answers 404 before any handler runs; under "/api/" they arrive as "/api//act".
	 */
	public String url() {
		return "http://127.0.0.1:" + port() + "/" + PREFIX + "/";
	}

	public void stop() {
		http.stop(0);
		((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("[backend] listening on " + b.url() + "  (app: -Dbackend.url=" + b.url() + ")");
	}

	// ---------- state a test may inspect ----------

	/** The user JSON (as profile answers it), or null. */
	public JsonObject user(String phone) {
		synchronized (st) {
			JsonObject u = st.userByPhone(phone);
			return u == null ? null : st.userOut(u);
		}
	}

	/** The order JSON by sku, or null. */
	public JsonObject order(String sku) {
		synchronized (st) {
			JsonObject o = st.orders.get(sku);
			return o == null ? null : Store.out(o);
		}
	}

	/** The last SMS code issued for a phone, or null. */
	public String lastCode(String phone) {
		synchronized (st) {
			return st.lastCodes.get(phone);
		}
	}

	/** The bytes of an uploaded image by "<path>/<filename>" (as in img/<path>/<filename>), or null. */
	public byte[] image(String pathAndName) {
		return uploads.get(pathAndName);
	}

	// ---------- transport ----------

	private void serve(HttpExchange ex) throws IOException {
		JsonObject out;
		String cookie = null;
		try {
			String raw = ex.getRequestURI().getRawPath(), path = normalize(raw);
			if (path.startsWith("img/")) {
				uploads.serve(ex, path);
				return;
			}
			if (!raw.startsWith("/" + PREFIX + "/") && !routes.containsKey(path) && "GET".equals(ex.getRequestMethod())) {
				page(ex, path, query(ex.getRequestURI().getRawQuery()));
				return;
			}
			Req r = new Req(query(ex.getRequestURI().getRawQuery()), body(ex.getRequestBody().readAllBytes()));
			r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
			synchronized (st) {
				r.user = sessionUser(ex.getRequestHeaders().get("Cookie"));
				Handler h = routes.get(path);
				if (h == null) throw new Fail(-1, "接口不存在: " + path);
				if (!open.contains(path) && r.user == null) throw new Fail(1, "未登录");
				out = h.handle(r);
			}
			cookie = r.setCookie;
		} catch (Fail f) {
			out = fail(f.state, f.getMessage());
		} catch (RuntimeException e) {
			out = fail(-2, "请求数据有误: " + e.getMessage());
		} catch (Exception e) {
			out = fail(-1, "服务器异常: " + e);
		}
		byte[] bytes = new GsonBuilder().disableHtmlEscaping().create().toJson(out).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		if (cookie != null) ex.getResponseHeaders().set(SET_COOKIE, cookie);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	/** An info page: its path, and for a referral or shared link (userId=) whose it is. */
	private void page(HttpExchange ex, String path, Map<String, String> q) throws IOException {
		String name = path.isEmpty() ? "/" : path, whose = "";
		if (q.containsKey("userId")) {
			synchronized (st) {
				JsonObject u = st.users.get(q.get("userId"));
				whose = "<p>" + (u == null ? "推荐人不存在" : "推荐人：" + Store.masked(Store.s(u, "phone"))) + "</p>";
			}
		}
		name = name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>"
				+ name + "</h1>" + whose + "</body></html>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static JsonObject fail(int state, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("state", state);
		o.addProperty("msg", msg == null ? "失败" : msg);
		return o;
	}

	/** "//act", "/api//act", "/act/" and "act" all become "act". */
	static String normalize(String raw) {
		String p = raw == null ? "" : URLDecoder.decode(raw, StandardCharsets.UTF_8);
		p = p.replaceAll("/+", "/").replaceAll("^/|/$", "");
		return p.startsWith(PREFIX + "/") ? p.substring(PREFIX.length() + 1) : p;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw == null || raw.isEmpty()) return m;
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
			m.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	/** The body as a JSON object, whatever the Content-Type; empty when there is none. */
	private static JsonObject body(byte[] raw) {
		String text = new String(raw, StandardCharsets.UTF_8).trim();
		if (text.isEmpty()) return new JsonObject();
		JsonElement e = JsonParser.parseString(text);
		if (!e.isJsonObject()) throw new Fail(-2, "请求数据有误: 需要JSON对象");
		return e.getAsJsonObject();
	}

	private JsonObject sessionUser(List<String> cookies) {
		if (cookies == null) return null;
		for (String c : cookies) {
			if (c == null) continue;
			Matcher m = SID.matcher(c);
			while (m.find()) {
				String uid = st.sessions.get(m.group(1));
				if (uid != null) return st.users.get(uid);
			}
		}
		return null;
	}
}
