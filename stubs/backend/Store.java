// Stand-in for the app's backend: the in-memory state of BackendServer and the helpers its handlers share.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

	final JsonObject data;
	final Map<String, JsonObject> users = new LinkedHashMap<>();      // id → user (keys with '_' stay inside)
	final Map<String, String[]> codes = new HashMap<>();               // phone → {code, expiry millis}
	final Map<String, String> lastCodes = new HashMap<>();             // phone → last code issued
	final Map<String, String> sessions = new HashMap<>();              // session id → user id
	final Map<String, JsonObject> orders = new LinkedHashMap<>();     // sku → order
	final Map<String, JsonObject> batches = new LinkedHashMap<>();    // id → batch
	final Map<String, JsonObject> business = new LinkedHashMap<>();   // id → service order
	final Map<String, List<JsonObject>> addresses = new HashMap<>();  // user id → locations
	final Map<String, List<JsonObject>> bills = new HashMap<>();      // user id → bill rows
	final Map<String, List<JsonObject>> suggestions = new HashMap<>();
	final List<JsonObject> coupons = new ArrayList<>();               // bound coupons (_owner, _used)
	final Map<String, JsonObject> couponCodes = new HashMap<>();      // serial → code record (_bound)
	final Map<String, String> referrals = new HashMap<>();             // referred phone → referrer id
	final Map<String, JsonObject> recharges = new LinkedHashMap<>();  // trade no → pending top-up
	final Map<String, JsonObject> couriers = new LinkedHashMap<>();   // id → courier
	final Map<String, List<JsonObject>> track = new HashMap<>();      // courier id → {time, latitude, longitude}
	final Map<String, List<JsonObject>> comments = new HashMap<>();   // courier id → reviews, oldest first
	final SecureRandom rnd = new SecureRandom();
	private long seq = 1000;

	Store(JsonObject data) {
		this.data = data;
		String t = now();
		for (JsonElement e : data.getAsJsonArray("couriers")) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			c.addProperty("_rated", 10); // weight of the starting scores in later averages
			couriers.put(s(c, "id"), c);
			moveCourier(s(c, "id"), c.get("latitude").getAsDouble(), c.get("longitude").getAsDouble(), t);
		}
		for (JsonElement e : data.getAsJsonArray("comments")) {
			JsonObject c = e.getAsJsonObject();
			comments.computeIfAbsent(s(c, "postmanId"), k -> new ArrayList<>()).add(c.deepCopy());
		}
		for (JsonElement e : data.getAsJsonArray("couponCodes")) {
			couponCodes.put(s(e.getAsJsonObject(), "no").toUpperCase(), e.getAsJsonObject().deepCopy());
		}
	}

	// ---------- small helpers ----------

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	String nextId() {
		return String.valueOf(++seq);
	}

	String nextSku(String prefix) {
		return prefix + LocalDateTime.now().format(STAMP) + (++seq);
	}

	String hex(int bytes) {
		byte[] b = new byte[bytes];
		rnd.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x));
		return sb.toString();
	}

	static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("state", 0);
		return o;
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		if (e == null || e.isJsonNull()) return "";
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** A phone as others see it: 139****0001. */
	static String masked(String phone) {
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}

	static double num(String v, String what) {
		try {
			return Double.parseDouble(v.trim());
		} catch (RuntimeException e) {
			throw new BackendServer.Fail(-2, "请求数据有误: " + what);
		}
	}

	static BigDecimal money(String v) {
		if (v == null || v.trim().isEmpty()) return BigDecimal.ZERO;
		try {
			return new BigDecimal(v.trim());
		} catch (NumberFormatException e) {
			throw new BackendServer.Fail(-2, "金额有误: " + v);
		}
	}

	static String fmt(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** A copy without the internal keys (those starting with '_'). */
	static JsonObject out(JsonObject o) {
		JsonObject c = new JsonObject();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			if (!e.getKey().startsWith("_")) c.add(e.getKey(), e.getValue().deepCopy());
		}
		return c;
	}

	static JsonArray arr(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject o : list) a.add(out(o));
		return a;
	}

	/** Straight-line distance in km. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371.0088, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	static String sign(String text) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : d) sb.append(String.format("%02X", x));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------- zones and fees ----------

	/** Zone by Baidu city code, zone id or city name; null if not open. */
	JsonObject zone(String code) {
		if (code == null) return null;
		for (JsonElement e : data.getAsJsonArray("zones")) {
			JsonObject z = e.getAsJsonObject();
			if (code.equals(s(z, "baidu")) || code.equals(s(z, "zone")) || code.equals(s(z, "name"))) return z;
		}
		return null;
	}

	JsonObject nearestZone(double lat, double lng) {
		JsonObject best = null;
		double bd = Double.MAX_VALUE;
		for (JsonElement e : data.getAsJsonArray("zones")) {
			JsonObject z = e.getAsJsonObject();
			double d = km(lat, lng, z.get("latitude").getAsDouble(), z.get("longitude").getAsDouble());
			if (d < bd) {
				bd = d;
				best = z;
			}
		}
		return best;
	}

	/**
	 * Fee of a trip: every type-1 tier whose low is under the distance counts whole (as the client sums
	 * the starting price), each type-2 tier charges its price per started km between low and high.
	 */
	static BigDecimal fee(JsonObject zone, double km) {
		double f = 0;
		for (JsonElement e : zone.getAsJsonArray("prices")) {
			JsonObject t = e.getAsJsonObject();
			double low = t.get("low").getAsDouble(), high = t.get("high").getAsDouble(), price = t.get("price").getAsDouble();
			int type = t.get("type").getAsInt();
			if (type == 1 && low < km) f += price;
			else if (type == 2 && km > low) f += Math.ceil(Math.min(km, high) - low - 1e-9) * price;
		}
		return BigDecimal.valueOf(f).setScale(1, RoundingMode.HALF_UP);
	}

	// ---------- users and wallet ----------

	JsonObject userByPhone(String phone) {
		for (JsonObject u : users.values()) if (s(u, "phone").equals(phone)) return u;
		return null;
	}

	/** The user JSON the client stores, percentCancel worked out from the user's orders. */
	JsonObject userOut(JsonObject u) {
		JsonObject o = out(u);
		int all = 0, cancelled = 0;
		for (JsonObject x : orders.values()) {
			if (s(x, "user").equals(s(u, "id"))) {
				all++;
				if (s(x, "state").equals("7")) cancelled++;
			}
		}
		o.addProperty("percentCancel", String.format("%.4f", all == 0 ? 0.0 : (double) cancelled / all));
		return o;
	}

	void bill(JsonObject u, String type, String payType, BigDecimal amount) {
		JsonObject b = new JsonObject();
		b.addProperty("createAt", now());
		b.addProperty("type", type);
		b.addProperty("payType", payType);
		b.addProperty("amount", fmt(amount));
		bills.computeIfAbsent(s(u, "id"), k -> new ArrayList<>()).add(b);
	}

	/** Adds to the balance with a bill row (1 top-up, 4 refund, 5 reward). */
	void credit(JsonObject u, BigDecimal amount, String billType, String payType) {
		u.addProperty("balance", fmt(money(s(u, "balance")).add(amount)));
		bill(u, billType, payType, amount);
	}

	/** Takes a balance payment (bill type 2) or refuses with "余额不足". */
	void charge(JsonObject u, BigDecimal amount) {
		BigDecimal bal = money(s(u, "balance"));
		if (bal.compareTo(amount) < 0) throw new BackendServer.Fail(-1, "余额不足");
		u.addProperty("balance", fmt(bal.subtract(amount)));
		bill(u, "2", "1", amount);
	}

	/** The reply for an Alipay (payTask) or WeChat payment; nothing is marked paid here. */
	JsonObject payReply(int payType, String tradeNo, BigDecimal amount, String subject) {
		JsonObject r = ok(), pay = data.getAsJsonObject("pay");
		if (amount.signum() <= 0) throw new BackendServer.Fail(-1, "支付金额有误");
		// In this stub the Alipay payTask is a JSON object signed with a SHA-256 hex digest of its
		// own text, unlike the Alipay mobile SDK, which expects an order string of key="value"
		// pairs joined by & and signed with RSA, with sign_type added.
		if (payType == 2) {
			JsonObject z = new JsonObject();
			z.addProperty("partner", s(pay, "partner"));
			z.addProperty("seller_id", s(pay, "seller_id"));
			z.addProperty("out_trade_no", tradeNo);
			z.addProperty("subject", subject);
			z.addProperty("body", subject);
			z.addProperty("total_fee", fmt(amount));
			z.addProperty("notify_url", s(pay, "notify_url"));
			z.addProperty("sign", sign(z.toString()));
			r.addProperty("payTask", z.toString());
		} else if (payType == 3) {
			// In this stub the WeChat prepayid is random hex and the sign is the first 32
			// characters of a SHA-256 digest of the reply, unlike WeChat Pay, whose prepayid is
			// issued by its unified order API and whose app sign is an MD5 or HMAC-SHA256 digest
			// over the sorted parameters and the merchant key.
			r.addProperty("out_trade_no", tradeNo);
			r.addProperty("appid", s(pay, "appid"));
			r.addProperty("partnerid", s(pay, "partnerid"));
			r.addProperty("prepayid", "wx" + hex(14));
			r.addProperty("package", "Sign=WXPay");
			r.addProperty("noncestr", hex(16));
			r.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			r.addProperty("sign", sign(r.toString() + tradeNo + fmt(amount)).substring(0, 32));
		} else {
			throw new BackendServer.Fail(-2, "支付方式有误");
		}
		return r;
	}

	static int payType(BackendServer.Req r) {
		return (int) num(r.need("payType"), "payType");
	}

	// ---------- couriers ----------

	void moveCourier(String id, double lat, double lng, String time) {
		JsonObject p = new JsonObject();
		p.addProperty("time", time);
		p.addProperty("latitude", Math.round(lat * 1e6) / 1e6);
		p.addProperty("longitude", Math.round(lng * 1e6) / 1e6);
		track.computeIfAbsent(id, k -> new ArrayList<>()).add(p);
	}

	/** Moves a courier to a point in a few steps, so the track shows a line. */
	void driveCourier(String id, double lat, double lng) {
		JsonObject from = courierAt(id);
		double fLat = from.get("latitude").getAsDouble(), fLng = from.get("longitude").getAsDouble();
		String t = now();
		for (int i = 1; i <= 4; i++) {
			moveCourier(id, fLat + (lat - fLat) * i / 4, fLng + (lng - fLng) * i / 4, t);
		}
	}

	JsonObject courierAt(String id) {
		List<JsonObject> l = track.get(id);
		return l.get(l.size() - 1);
	}

	double courierKm(String id, double lat, double lng) {
		JsonObject p = courierAt(id);
		return km(lat, lng, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble());
	}

	/** Folds one rating (1..5 per score) into a courier's 0..100 scores. */
	void rateCourier(String id, Map<String, String> scores) {
		JsonObject c = couriers.get(id);
		if (c == null) return;
		int n = c.get("_rated").getAsInt();
		for (Map.Entry<String, String> e : scores.entrySet()) {
			if (e.getValue() == null || e.getValue().isEmpty()) continue;
			double v = Math.max(1, Math.min(5, num(e.getValue(), e.getKey()))) * 20;
			double old = c.get(e.getKey()).getAsDouble();
			c.addProperty(e.getKey(), Math.round((old * n + v) / (n + 1) * 10) / 10.0);
		}
		c.addProperty("_rated", n + 1);
	}

	String categoryName(int id) {
		JsonObject n = category(id, new JsonObject[1]);
		return n == null ? "" : s(n, "name");
	}

	/** Category node by id, its parent into parent[0]; a match outside the "hot" top level wins. */
	JsonObject category(int id, JsonObject[] parent) {
		JsonObject[] hotMatch = null;
		for (JsonElement e : data.getAsJsonArray("categorys")) {
			JsonObject top = e.getAsJsonObject();
			JsonObject[] m = find(id, top, null);
			if (m == null) continue;
			if (top.get("hot").getAsInt() != 1) {
				parent[0] = m[1];
				return m[0];
			}
			if (hotMatch == null) hotMatch = m;
		}
		if (hotMatch == null) return null;
		parent[0] = hotMatch[1];
		return hotMatch[0];
	}

	private static JsonObject[] find(int id, JsonObject n, JsonObject parent) {
		if (n.get("id").getAsInt() == id) return new JsonObject[] {n, parent};
		if (n.has("items")) {
			for (JsonElement e : n.getAsJsonArray("items")) {
				JsonObject[] m = find(id, e.getAsJsonObject(), n);
				if (m != null) return m;
			}
		}
		return null;
	}

	/** The courier card the service screens read. */
	JsonObject courierOut(String id) {
		JsonObject c = couriers.get(id), o = new JsonObject();
		JsonObject at = courierAt(id);
		for (String k : new String[] {"id", "name", "icon", "phone", "rate", "workLife", "orders", "attitude", "speed", "fee"}) {
			o.add(k, c.get(k).deepCopy());
		}
		o.add("latitude", at.get("latitude"));
		o.add("longitude", at.get("longitude"));
		JsonArray cats = new JsonArray();
		for (JsonElement e : c.getAsJsonArray("categories")) {
			JsonObject n = new JsonObject();
			n.addProperty("name", categoryName(e.getAsInt()));
			cats.add(n);
		}
		o.add("categories", cats);
		return o;
	}
}
