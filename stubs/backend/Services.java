// Stand-in for the app's backend: home-service ("找服务") categories, service orders, providers and their reviews.
// Service order states: 1 to pay (an amount made due by stub/business/due), 2 matching, 3 provider matched
// (to confirm), 4 in service, 5 finished, 7 cancelled.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.fmt;
import static backend.Store.money;
import static backend.Store.num;
import static backend.Store.ok;
import static backend.Store.out;
import static backend.Store.s;

final class Services {
	private final Store st;

	Services(Store st) {
		this.st = st;
	}

	JsonObject categories(BackendServer.Req r) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : st.data.getAsJsonArray("categorys")) list.add(e.getAsJsonObject());
		JsonObject res = ok();
		res.add("categorys", Store.arr(Accounts.page(list, r)));
		return res;
	}

	JsonObject create(BackendServer.Req r) {
		JsonObject in = r.obj("business");
		JsonObject[] parent = new JsonObject[1];
		JsonObject cat = st.category((int) num(s(in, "category"), "category"), parent);
		if (cat == null) throw new BackendServer.Fail(-2, "服务类别不存在");
		if (s(in, "addr").isEmpty()) throw new BackendServer.Fail(-1, "请选择服务地址");
		if (s(in, "phone").isEmpty()) throw new BackendServer.Fail(-1, "请填写联系电话");
		if (s(in, "remark").length() > 50) throw new BackendServer.Fail(-1, "备注不能超过50字");
		double lat = num(s(in, "latitude"), "latitude"), lng = num(s(in, "longitude"), "longitude");
		JsonObject b = new JsonObject();
		b.addProperty("id", st.nextId());
		b.addProperty("sku", st.nextSku("S"));
		b.addProperty("user", r.uid());
		b.addProperty("category", s(cat, "id"));
		b.addProperty("categoryName", s(cat, "name"));
		b.addProperty("pCategoryName", parent[0] == null ? "" : s(parent[0], "name"));
		for (String k : new String[] {"addr", "addr1", "longitude", "latitude", "name", "phone", "remark"}) {
			b.addProperty(k, s(in, k));
		}
		JsonObject z = st.zone(s(in, "cityCode"));
		b.addProperty("cityCode", s(z != null ? z : st.nearestZone(lat, lng), "baidu"));
		b.addProperty("state", "2");
		b.addProperty("pay", "0.00");
		b.addProperty("spay", "0.00");
		b.addProperty("evaluation", "0");
		b.addProperty("createAt", Store.now());
		for (String k : new String[] {"postmanId", "postmanName", "postmanPhone", "postmanIcon"}) b.addProperty(k, "");
		b.addProperty("postmanRate", "0");
		b.add("_dropped", new JsonArray());
		st.business.put(s(b, "id"), b);
		JsonObject res = ok();
		res.add("business", out(b));
		return res;
	}

	private JsonObject own(BackendServer.Req r) {
		JsonObject b = st.business.get(r.need("id"));
		if (b == null || !s(b, "user").equals(r.uid())) throw new BackendServer.Fail(4, "服务订单不存在");
		return b;
	}

	private static void need(JsonObject b, String state, String msg) {
		if (!s(b, "state").equals(state)) throw new BackendServer.Fail(-1, msg);
	}

	JsonObject detail(BackendServer.Req r) {
		JsonObject b = own(r);
		if (s(b, "postmanId").isEmpty()) throw new BackendServer.Fail(-1, "正在为您匹配服务人员");
		JsonObject res = ok(), o = out(b);
		o.add("postman", st.courierOut(s(b, "postmanId")));
		res.add("business", o);
		return res;
	}

	private void dropProvider(JsonObject b) {
		if (!s(b, "postmanId").isEmpty()) b.getAsJsonArray("_dropped").add(s(b, "postmanId"));
		for (String k : new String[] {"postmanId", "postmanName", "postmanPhone", "postmanIcon"}) b.addProperty(k, "");
		b.addProperty("postmanRate", "0");
	}

	/** Cancels before the service starts; any paid amount goes back to the balance (bill type 4). */
	JsonObject cancel(BackendServer.Req r) {
		JsonObject b = own(r);
		String state = s(b, "state");
		if (!state.equals("1") && !state.equals("2") && !state.equals("3")) throw new BackendServer.Fail(-1, "服务已开始，不能取消");
		BigDecimal paid = money(s(b, "pay"));
		if (paid.signum() > 0) st.credit(r.user, paid, "4", "1");
		b.addProperty("state", "7");
		b.addProperty("_reason", r.p("reason") == null ? "" : r.p("reason"));
		return ok();
	}

	JsonObject confirm(BackendServer.Req r) {
		JsonObject b = own(r);
		need(b, "3", "没有待确认的服务人员");
		b.addProperty("state", "4");
		b.addProperty("_confirmAt", Store.now());
		st.driveCourier(s(b, "postmanId"), num(s(b, "latitude"), "latitude"), num(s(b, "longitude"), "longitude"));
		return ok();
	}

	JsonObject change(BackendServer.Req r) {
		JsonObject b = own(r);
		need(b, "3", "没有可更换的服务人员");
		dropProvider(b);
		b.addProperty("state", "2");
		return ok();
	}

	/** user/business/spay: the final amount of a service in progress, or the amount of a "to pay" (state 1) order. */
	JsonObject spay(BackendServer.Req r) {
		JsonObject b = own(r);
		if (!s(b, "state").equals("1")) need(b, "4", "服务未开始或已结束");
		BigDecimal amount = money(r.need("spay"));
		if (amount.signum() <= 0) throw new BackendServer.Fail(-1, "尾款金额有误");
		if (s(b, "state").equals("1") && amount.compareTo(money(s(b, "_due"))) != 0) {
			throw new BackendServer.Fail(-1, "应付金额为" + s(b, "_due") + "元");
		}
		int payType = Store.payType(r);
		if (payType != 1) return st.payReply(payType, s(b, "sku") + "P", amount, "服务尾款" + s(b, "sku"));
		st.charge(r.user, amount);
		if (s(b, "state").equals("1")) b.addProperty("state", "2");
		else b.addProperty("spay", fmt(money(s(b, "spay")).add(amount)));
		b.addProperty("pay", fmt(money(s(b, "pay")).add(amount)));
		return ok();
	}

	JsonObject finish(BackendServer.Req r) {
		JsonObject b = own(r);
		need(b, "4", "服务未开始或已结束");
		b.addProperty("state", "5");
		b.addProperty("_finishAt", Store.now());
		JsonObject c = st.couriers.get(s(b, "postmanId"));
		c.addProperty("orders", c.get("orders").getAsInt() + 1);
		return ok();
	}

	/** user/business/list: type 1 to pay, 2 to confirm (matching or matched), 3 in service, 4 done. */
	JsonObject list(BackendServer.Req r) {
		String type = r.need("type");
		List<String> states;
		switch (type) {
			case "1": states = List.of("1"); break;
			case "2": states = List.of("2", "3"); break;
			case "3": states = List.of("4"); break;
			case "4": states = List.of("5"); break;
			default: throw new BackendServer.Fail(-2, "请求数据有误: type");
		}
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject b : st.business.values()) {
			if (s(b, "user").equals(r.uid()) && states.contains(s(b, "state"))) list.add(b);
		}
		Collections.reverse(list);
		JsonObject res = ok();
		res.add("business", Store.arr(Accounts.page(list, r)));
		return res;
	}

	/** user/business/comment: rates a finished service once and adds a review for the provider. */
	JsonObject comment(BackendServer.Req r) {
		JsonObject b = own(r);
		need(b, "5", "服务尚未完成");
		if (!s(b, "evaluation").equals("0")) throw new BackendServer.Fail(-1, "已评价过");
		String stars = r.p("evaluation") == null || r.p("evaluation").isEmpty() ? "5" : r.p("evaluation");
		b.addProperty("evaluation", String.valueOf((int) Math.max(1, Math.min(5, num(stars, "evaluation")))));
		Map<String, String> score = new LinkedHashMap<>();
		score.put("rate", s(b, "evaluation"));
		for (String k : new String[] {"attitude", "speed", "fee"}) score.put(k, r.p(k) == null ? "5" : r.p(k));
		st.rateCourier(s(b, "postmanId"), score);
		b.addProperty("postmanRate", s(st.couriers.get(s(b, "postmanId")), "rate"));
		JsonObject c = new JsonObject();
		c.addProperty("userIcon", s(r.user, "icon"));
		c.addProperty("userName", Store.masked(s(r.user, "phone")));
		c.addProperty("evaluationAt", Store.now());
		c.addProperty("evaluationContent", r.p("content") == null ? "" : r.p("content"));
		c.addProperty("evaluation", s(b, "evaluation"));
		st.comments.computeIfAbsent(s(b, "postmanId"), k -> new ArrayList<>()).add(c);
		return ok();
	}

	/** comment/list: a provider's reviews, newest first. */
	JsonObject comments(BackendServer.Req r) {
		String id = r.need("postmanId");
		if (!st.couriers.containsKey(id)) throw new BackendServer.Fail(4, "服务人员不存在");
		List<JsonObject> list = new ArrayList<>(st.comments.getOrDefault(id, new ArrayList<>()));
		Collections.reverse(list);
		JsonArray a = new JsonArray();
		for (JsonObject c : Accounts.page(list, r)) {
			JsonObject o = out(c);
			o.remove("postmanId");
			a.add(o);
		}
		JsonObject res = ok();
		res.add("evaluations", a);
		return res;
	}

	/** stub/business/due?id=&amount=: a booked order still matching is made due for payment (an admin's job). */
	JsonObject stubDue(BackendServer.Req r) {
		JsonObject b = st.business.get(r.need("id"));
		if (b == null) throw new BackendServer.Fail(4, "服务订单不存在");
		need(b, "2", "该订单不在匹配中");
		BigDecimal amount = money(r.need("amount"));
		if (amount.signum() <= 0) throw new BackendServer.Fail(-1, "金额有误");
		b.addProperty("_due", fmt(amount));
		b.addProperty("state", "1");
		JsonObject res = ok();
		res.add("business", out(b));
		return res;
	}

	/** stub/business/match?id=[&postman=]: the nearest provider of the category, not one dropped before. */
	JsonObject stubMatch(BackendServer.Req r) {
		JsonObject b = st.business.get(r.need("id"));
		if (b == null) throw new BackendServer.Fail(4, "服务订单不存在");
		need(b, "2", "该订单不在匹配中");
		double lat = num(s(b, "latitude"), "latitude"), lng = num(s(b, "longitude"), "longitude");
		String pick = r.p("postman");
		if (pick == null) {
			for (Map.Entry<String, JsonObject> e : st.couriers.entrySet()) {
				boolean can = false;
				for (JsonElement c : e.getValue().getAsJsonArray("categories")) can |= c.getAsString().equals(s(b, "category"));
				for (JsonElement d : b.getAsJsonArray("_dropped")) can &= !d.getAsString().equals(e.getKey());
				if (can && (pick == null || st.courierKm(e.getKey(), lat, lng) < st.courierKm(pick, lat, lng))) pick = e.getKey();
			}
		}
		if (pick == null) throw new BackendServer.Fail(-1, "没有可匹配的服务人员");
		JsonObject c = st.couriers.get(pick);
		if (c == null) throw new BackendServer.Fail(4, "服务人员不存在");
		b.addProperty("postmanId", pick);
		b.addProperty("postmanName", s(c, "name"));
		b.addProperty("postmanPhone", s(c, "phone"));
		b.addProperty("postmanIcon", s(c, "icon"));
		b.addProperty("postmanRate", s(c, "rate"));
		b.addProperty("state", "3");
		JsonObject res = ok();
		res.add("business", out(b));
		return res;
	}
}
