// Stand-in for the app's backend: sign-in, user, config, addresses, coupons, wallet, feedback and notice paths.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static backend.Store.fmt;
import static backend.Store.money;
import static backend.Store.ok;
import static backend.Store.s;

/**
 * Serves the sign-in, user, config, address, coupon, wallet, feedback and notice paths from the
 * Store it is given. Each handler reads its input through Req and either returns an ok() reply or
 * throws BackendServer.Fail, which the server turns into a {state, msg} reply.
 */
final class Accounts {
	private static final String PHONE = "1\\d{10}";
	private final Store st;

	Accounts(Store st) {
		this.st = st;
	}

	// ---------- sign-in ----------

	JsonObject code(BackendServer.Req r) {
		String phone = r.need("phone");
		if (!phone.matches(PHONE)) throw new BackendServer.Fail(-1, "手机号码格式不正确");
		String code = String.format("%04d", st.rnd.nextInt(10000));
		long expiry = System.currentTimeMillis() + st.data.get("codeMinutes").getAsLong() * 60_000;
		st.codes.put(phone, new String[] {code, String.valueOf(expiry)});
		st.lastCodes.put(phone, code);
		// No SMS is sent here. The code is only printed to standard output and kept in lastCodes,
		// where stub/code and BackendServer.lastCode read it back.
		System.out.println("[backend] SMS code for " + phone + ": " + code);
		return ok();
	}

	/** The phone is the body value with a pending code, the code any body value equal to it. */
	JsonObject login(BackendServer.Req r) {
		List<String> values = new ArrayList<>();
		strings(r.body, values);
		String phone = null;
		for (String v : values) {
			if (st.codes.containsKey(v)) {
				phone = v;
				break;
			}
		}
		if (phone == null) throw new BackendServer.Fail(-1, "请先获取验证码");
		String[] c = st.codes.get(phone);
		if (!values.contains(c[0])) throw new BackendServer.Fail(-1, "验证码错误");
		st.codes.remove(phone);
		if (System.currentTimeMillis() > Long.parseLong(c[1])) throw new BackendServer.Fail(-1, "验证码已过期");
		JsonObject u = st.userByPhone(phone);
		if (u == null) u = newUser(phone, values);
		String sid = st.hex(16);
		st.sessions.put(sid, s(u, "id"));
		r.setCookie = "SID=" + sid + "; Path=/; HttpOnly";
		JsonObject res = ok();
		res.add("user", st.userOut(u));
		return res;
	}

	private static void strings(JsonElement e, List<String> into) {
		if (e == null || e.isJsonNull()) return;
		if (e.isJsonPrimitive()) into.add(e.getAsString().trim());
		else if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) strings(x, into);
		else for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) strings(x.getValue(), into);
	}

	/** First sign-in: the zone is the one whose Baidu code the login position carries. */
	private JsonObject newUser(String phone, List<String> values) {
		JsonObject zone = null;
		for (String v : values) {
			JsonObject z = st.zone(v);
			if (z != null && v.equals(s(z, "baidu"))) zone = z;
		}
		if (zone == null) zone = st.data.getAsJsonArray("zones").get(0).getAsJsonObject();
		JsonObject def = st.data.getAsJsonObject("newUser"), u = new JsonObject();
		u.addProperty("id", st.nextId());
		u.addProperty("phone", phone);
		u.addProperty("account", phone);
		u.addProperty("icon", s(def, "icon"));
		u.addProperty("zone", s(zone, "zone"));
		u.addProperty("balance", fmt(money(s(def, "balance"))));
		boolean shop = false;
		for (JsonElement e : st.data.getAsJsonArray("shopPhones")) shop |= e.getAsString().equals(phone);
		u.addProperty("shop", shop ? "1" : "0");
		u.addProperty("percentCancel", "0.0000");
		u.addProperty("pushId", "");
		st.users.put(s(u, "id"), u);
		JsonObject sc = st.data.getAsJsonObject("signupCoupon");
		issue(u, s(sc, "type"), s(sc, "amount"), s(sc, "over"),
				LocalDateTime.now().plusDays(sc.get("days").getAsLong()).format(Store.TIME));
		String referrer = st.referrals.get(phone);
		if (referrer != null && st.users.containsKey(referrer)) {
			st.credit(st.users.get(referrer), money(s(st.data, "referReward")), "5", "1");
		}
		return u;
	}

	private void issue(JsonObject u, String type, String amount, String over, String expireAt) {
		JsonObject c = new JsonObject();
		c.addProperty("sku", st.nextSku("C"));
		c.addProperty("type", type);
		c.addProperty("amount", amount);
		c.addProperty("over", over);
		c.addProperty("expireAt", expireAt);
		c.addProperty("_owner", s(u, "id"));
		c.addProperty("_used", false);
		st.coupons.add(c);
	}

	// ---------- user ----------

	JsonObject profile(BackendServer.Req r) {
		JsonObject res = ok(), u = st.userOut(r.user);
		res.add("user", u);
		res.add("postman", u.deepCopy());
		return res;
	}

	JsonObject pushId(BackendServer.Req r) {
		r.user.addProperty("pushId", r.need("pushId"));
		return ok();
	}

	JsonObject modify(BackendServer.Req r) {
		r.user.addProperty("icon", r.need("icon"));
		return ok();
	}

	/** postman/modify: a new phone or a new password. */
	JsonObject modifyAccount(BackendServer.Req r) {
		String phone = r.p("phone"), password = r.p("password");
		if (phone != null && !phone.trim().isEmpty()) {
			phone = phone.trim();
			if (!phone.matches(PHONE)) throw new BackendServer.Fail(-1, "手机号码格式不正确");
			JsonObject other = st.userByPhone(phone);
			if (other != null && other != r.user) throw new BackendServer.Fail(-1, "该手机号已被使用");
			r.user.addProperty("phone", phone);
		} else if (password != null && password.length() >= 6) {
			r.user.addProperty("_password", Store.sign(password));
		} else {
			throw new BackendServer.Fail(-2, "请求数据有误: 需要phone或至少6位的password");
		}
		return ok();
	}

	JsonObject position(BackendServer.Req r) {
		r.user.addProperty("_latitude", Store.num(r.need("latitude"), "latitude"));
		r.user.addProperty("_longitude", Store.num(r.need("longitude"), "longitude"));
		return ok();
	}

	// ---------- config ----------

	JsonObject zones(BackendServer.Req r) {
		JsonArray zones = new JsonArray();
		for (JsonElement e : st.data.getAsJsonArray("zones")) {
			JsonObject z = e.getAsJsonObject(), o = new JsonObject();
			for (String k : new String[] {"name", "zone", "baidu", "latitude", "longitude"}) o.add(k, z.get(k));
			zones.add(o);
		}
		JsonObject res = ok();
		res.add("zones", zones);
		return res;
	}

	JsonObject act(BackendServer.Req r) {
		JsonArray acts = new JsonArray();
		JsonObject z = st.zone(r.p("zone"));
		if (z != null) {
			for (JsonElement e : z.getAsJsonArray("acts")) {
				JsonObject a = new JsonObject();
				// a page of this server (a path in the start data) or a full address
				a.addProperty("url", e.getAsString().startsWith("http") ? e.getAsString() : r.base + e.getAsString());
				acts.add(a);
			}
		}
		JsonObject res = ok();
		res.add("acts", acts);
		return res;
	}

	JsonObject tip(BackendServer.Req r) {
		JsonObject res = ok();
		res.addProperty("show", String.valueOf(st.data.get("tipShow").getAsBoolean()));
		return res;
	}

	/** android/check: state 0 with the version only when the client's versionCode is older. */
	JsonObject check(BackendServer.Req r) {
		int client = (int) Store.num(r.need("id"), "id");
		JsonObject v = st.data.getAsJsonObject("version");
		if (client >= v.get("code").getAsInt()) throw new BackendServer.Fail(-1, "已是最新版本");
		JsonObject res = ok(), o = new JsonObject();
		o.addProperty("name", s(v, "name"));
		o.addProperty("version", s(v, "code"));
		o.addProperty("apk", s(v, "apk"));
		res.add("version", o);
		return res;
	}

	/** stub/version?code=&name=: publishes a newer app version (an admin's job), so android/check offers it. */
	JsonObject stubVersion(BackendServer.Req r) {
		JsonObject v = st.data.getAsJsonObject("version");
		v.addProperty("code", (int) Store.num(r.need("code"), "code"));
		if (r.p("name") != null) v.addProperty("name", r.p("name"));
		return ok();
	}

	/** stub/notice?subject=&content=: publishes a notice (an admin's job) for every user, stamped now. */
	JsonObject stubNotice(BackendServer.Req r) {
		JsonObject n = new JsonObject();
		n.addProperty("subject", r.need("subject"));
		n.addProperty("createAt", Store.now());
		n.addProperty("content", r.p("content") == null ? "" : r.p("content"));
		st.data.getAsJsonArray("notices").add(n);
		JsonObject res = ok();
		res.add("notice", n);
		return res;
	}

	JsonObject poi(BackendServer.Req r) {
		String key = r.p("key") == null ? "" : r.p("key").trim();
		JsonObject zone = st.zone(r.p("zone"));
		JsonArray pois = new JsonArray();
		for (JsonElement e : st.data.getAsJsonArray("places")) {
			JsonObject p = e.getAsJsonObject();
			if (key.isEmpty() || zone != null && !s(zone, "zone").equals(s(p, "zone"))) continue;
			if (!s(p, "addr").contains(key) && !s(p, "detail").contains(key)) continue;
			JsonObject o = new JsonObject();
			for (String k : new String[] {"addr", "detail", "latitude", "longitude"}) o.add(k, p.get(k));
			pois.add(o);
		}
		JsonObject res = ok();
		res.add("pois", pois);
		return res;
	}

	// ---------- addresses ----------

	JsonObject addresses(BackendServer.Req r) {
		JsonObject res = ok();
		res.add("location", Store.arr(page(st.addresses.getOrDefault(r.uid(), new ArrayList<>()), r)));
		return res;
	}

	/** user/address: mode 1 add, 2 edit, 3 delete, keyed by sort. */
	JsonObject address(BackendServer.Req r) {
		String mode = r.need("mode");
		JsonObject loc = r.obj("location");
		List<JsonObject> list = st.addresses.computeIfAbsent(r.uid(), k -> new ArrayList<>());
		JsonObject a = null;
		if (!mode.equals("1")) {
			for (JsonObject x : list) if (s(x, "sort").equals(s(loc, "sort"))) a = x;
			if (a == null) throw new BackendServer.Fail(4, "地址不存在");
		}
		if (mode.equals("3")) {
			list.remove(a);
			return ok();
		}
		if (!mode.equals("1") && !mode.equals("2")) throw new BackendServer.Fail(-2, "请求数据有误: mode");
		if (a == null) {
			if (s(loc, "address").isEmpty()) throw new BackendServer.Fail(-1, "请选择地址");
			a = new JsonObject();
			a.addProperty("sort", st.nextId());
			for (String k : new String[] {"name", "phone", "address", "address2", "longitude", "latitude", "cityCode"}) a.addProperty(k, "");
			list.add(a);
		}
		for (String k : new String[] {"name", "phone", "address", "address2", "longitude", "latitude", "cityCode"}) {
			if (loc.has(k) && !loc.get(k).isJsonNull()) a.addProperty(k, s(loc, k));
		}
		if (s(a, "cityCode").isEmpty() && !s(a, "latitude").isEmpty()) {
			JsonObject z = st.nearestZone(Store.num(s(a, "latitude"), "latitude"), Store.num(s(a, "longitude"), "longitude"));
			a.addProperty("cityCode", s(z, "baidu"));
		}
		return ok();
	}

	// ---------- coupons and referral ----------

	/** state 2 usable (over ≤ the given fee unless -1), state -1 used or expired. */
	JsonObject coupons(BackendServer.Req r) {
		String state = r.need("state");
		double over = r.p("over") == null || r.p("over").isEmpty() ? -1 : Store.num(r.p("over"), "over");
		String now = Store.now();
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject c : st.coupons) {
			if (!s(c, "_owner").equals(r.uid())) continue;
			boolean past = c.get("_used").getAsBoolean() || s(c, "expireAt").compareTo(now) < 0;
			if (state.equals("2") && !past && (over < 0 || Double.parseDouble(s(c, "over")) <= over)
					|| state.equals("-1") && past) list.add(c);
		}
		JsonObject res = ok();
		res.add("coupons", Store.arr(page(list, r)));
		return res;
	}

	JsonObject bindCoupon(BackendServer.Req r) {
		String phone = r.p("phone");
		if (phone != null && !phone.isEmpty() && !phone.equals(s(r.user, "phone"))) {
			throw new BackendServer.Fail(-1, "手机号与当前账号不符");
		}
		JsonObject code = st.couponCodes.get(r.need("no").toUpperCase());
		if (code == null) throw new BackendServer.Fail(-1, "红包码不存在");
		if (code.has("_bound")) throw new BackendServer.Fail(-1, "红包码已被绑定");
		if (s(code, "expireAt").compareTo(Store.now()) < 0) throw new BackendServer.Fail(-1, "红包已过期");
		code.addProperty("_bound", r.uid());
		issue(r.user, s(code, "type"), s(code, "amount"), s(code, "over"), s(code, "expireAt"));
		return ok();
	}

	/** refer/phone: true for a well-formed phone that is no user yet and not referred before. */
	JsonObject refer(BackendServer.Req r) {
		String phone = r.need("phone");
		boolean good = phone.matches(PHONE) && st.userByPhone(phone) == null && !st.referrals.containsKey(phone);
		if (good) st.referrals.put(phone, r.uid());
		JsonObject res = ok();
		res.addProperty("result", good);
		return res;
	}

	// ---------- wallet ----------

	/** recharge: a pending top-up and the pay parameters; it is credited through stub/credit?trade=. */
	JsonObject recharge(BackendServer.Req r) {
		BigDecimal amount = money(r.need("amount"));
		int payType = Store.payType(r);
		String trade = st.nextSku("R");
		JsonObject res = st.payReply(payType, trade, amount, "余额充值");
		JsonObject p = new JsonObject();
		p.addProperty("trade", trade);
		p.addProperty("user", r.uid());
		p.addProperty("amount", fmt(amount));
		p.addProperty("payType", String.valueOf(payType));
		p.addProperty("createAt", Store.now());
		p.addProperty("done", false);
		st.recharges.put(trade, p);
		return res;
	}

	JsonObject bills(BackendServer.Req r) {
		List<JsonObject> list = new ArrayList<>(st.bills.getOrDefault(r.uid(), new ArrayList<>()));
		Collections.reverse(list);
		JsonObject res = ok();
		res.add("bill", Store.arr(page(list, r)));
		return res;
	}

	// ---------- feedback and notices ----------

	JsonObject suggestions(BackendServer.Req r) {
		List<JsonObject> list = new ArrayList<>(st.suggestions.getOrDefault(r.uid(), new ArrayList<>()));
		Collections.reverse(list);
		JsonObject res = ok();
		res.add("suggestions", Store.arr(page(list, r)));
		return res;
	}

	JsonObject suggest(BackendServer.Req r) {
		JsonObject o = new JsonObject();
		String proposal = r.p("proposal") == null ? "" : r.p("proposal").trim();
		o.addProperty("proposal", proposal);
		o.addProperty("createAt", Store.now());
		boolean any = !proposal.isEmpty();
		for (String k : new String[] {"damage", "overtime", "badly", "other"}) {
			String v = "1".equals(r.p(k)) ? "1" : "0";
			any |= v.equals("1");
			o.addProperty(k, v);
		}
		if (!any) throw new BackendServer.Fail(-1, "请填写反馈内容");
		o.addProperty("answer", "");
		o.addProperty("answerAt", "");
		st.suggestions.computeIfAbsent(r.uid(), k -> new ArrayList<>()).add(o);
		return ok();
	}

	JsonObject notices(BackendServer.Req r) {
		List<JsonObject> list = new ArrayList<>();
		// the latest published first among notices of the same second
		for (JsonElement e : st.data.getAsJsonArray("notices")) list.add(0, e.getAsJsonObject());
		list.sort((a, b) -> s(b, "createAt").compareTo(s(a, "createAt")));
		JsonObject res = ok();
		res.add("notices", Store.arr(page(list, r)));
		return res;
	}

	/** page (from 1; 0 counts as 1) and limit (-1 or absent = all). */
	static List<JsonObject> page(List<JsonObject> list, BackendServer.Req r) {
		int limit = r.p("limit") == null || r.p("limit").isEmpty() ? -1 : (int) Store.num(r.p("limit"), "limit");
		int page = r.p("page") == null || r.p("page").isEmpty() ? 1 : Math.max(1, (int) Store.num(r.p("page"), "page"));
		if (limit <= 0) return list;
		int from = Math.min(list.size(), (page - 1) * limit);
		return list.subList(from, Math.min(list.size(), from + limit));
	}

	// ---------- stub paths ----------

	JsonObject stubCode(BackendServer.Req r) {
		String code = st.lastCodes.get(r.need("phone"));
		if (code == null) throw new BackendServer.Fail(4, "没有发过验证码");
		JsonObject res = ok();
		res.addProperty("code", code);
		return res;
	}

	/** stub/credit?trade= completes a pending recharge; ?phone=&amount=[&type=1|5] credits a wallet. */
	JsonObject stubCredit(BackendServer.Req r) {
		JsonObject u;
		String trade = r.p("trade");
		if (trade != null && !trade.isEmpty()) {
			JsonObject p = st.recharges.get(trade);
			if (p == null) throw new BackendServer.Fail(4, "充值单不存在");
			if (p.get("done").getAsBoolean()) throw new BackendServer.Fail(-1, "充值单已完成");
			u = st.users.get(s(p, "user"));
			st.credit(u, money(s(p, "amount")), "1", s(p, "payType"));
			p.addProperty("done", true);
		} else {
			u = st.userByPhone(r.need("phone"));
			if (u == null) throw new BackendServer.Fail(4, "用户不存在");
			BigDecimal amount = money(r.need("amount"));
			if (amount.signum() <= 0) throw new BackendServer.Fail(-1, "金额有误");
			String type = r.p("type") == null ? "1" : r.p("type");
			if (!type.equals("1") && !type.equals("5")) throw new BackendServer.Fail(-2, "请求数据有误: type只能是1或5");
			st.credit(u, amount, type, type.equals("1") ? (r.p("payType") == null ? "2" : r.p("payType")) : "1");
		}
		JsonObject res = ok();
		res.add("user", st.userOut(u));
		return res;
	}

	/** stub/shop?phone=[&shop=0|1]: makes a phone a shop (merchant) user, or a plain one again; a phone not yet signed up gets it at its first login. */
	JsonObject stubShop(BackendServer.Req r) {
		String phone = r.need("phone");
		String shop = r.p("shop") == null ? "1" : r.p("shop");
		if (!shop.equals("0") && !shop.equals("1")) throw new BackendServer.Fail(-2, "请求数据有误: shop只能是0或1");
		JsonArray shops = st.data.getAsJsonArray("shopPhones");
		shops.remove(new JsonPrimitive(phone));
		if (shop.equals("1")) shops.add(phone);
		JsonObject res = ok(), u = st.userByPhone(phone);
		if (u != null) {
			u.addProperty("shop", shop);
			res.add("user", st.userOut(u));
		}
		return res;
	}
}
