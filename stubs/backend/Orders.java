// Stand-in for the app's backend: fee quotes, couriers nearby, single and batch orders, payments, tracks, ratings.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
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

final class Orders {
	private final Store st;

	Orders(Store st) {
		this.st = st;
	}

	private JsonObject zoneFor(String cityCode) {
		JsonObject z = st.zone(cityCode);
		if (z == null) throw new BackendServer.Fail(-2, "城市编码未传入或该城市暂未开通: " + cityCode);
		return z;
	}

	private static double coord(JsonObject o, String k) {
		return num(s(o, k), k);
	}

	// ---------- map and fees ----------

	/** near/postman: couriers within the radius of the point, nearest first. */
	JsonObject nearPostman(BackendServer.Req r) {
		double lat = num(r.need("latitude"), "latitude"), lng = num(r.need("longitude"), "longitude");
		double radius = st.data.get("nearRadiusKm").getAsDouble();
		List<String> near = new ArrayList<>();
		for (String id : st.couriers.keySet()) if (st.courierKm(id, lat, lng) <= radius) near.add(id);
		near.sort((a, b) -> Double.compare(st.courierKm(a, lat, lng), st.courierKm(b, lat, lng)));
		int limit = r.p("limit") == null ? near.size() : (int) num(r.p("limit"), "limit");
		JsonArray postmans = new JsonArray();
		for (String id : near.subList(0, limit > 0 ? Math.min(limit, near.size()) : near.size())) {
			JsonObject at = st.courierAt(id), p = new JsonObject();
			p.add("latitude", at.get("latitude"));
			p.add("longitude", at.get("longitude"));
			postmans.add(p);
		}
		JsonObject res = ok();
		res.add("postmans", postmans);
		res.addProperty("people", String.valueOf(near.size()));
		res.addProperty("minutes", near.isEmpty() ? "-" : String.valueOf(Math.max(1, (int) Math.ceil(
				st.courierKm(near.get(0), lat, lng) / st.data.get("courierSpeedKmh").getAsDouble() * 60))));
		return res;
	}

	/** shipping: straight-line distance priced by the city's tiers. */
	JsonObject shipping(BackendServer.Req r) {
		JsonObject z = zoneFor(r.p("cityCode"));
		double km = Store.km(num(r.need("startLatitude"), "startLatitude"), num(r.need("startLongitude"), "startLongitude"),
				num(r.need("endLatitude"), "endLatitude"), num(r.need("endLongitude"), "endLongitude"));
		JsonObject res = ok(), plan = new JsonObject();
		res.addProperty("shipping", Store.fee(z, km));
		res.addProperty("mileage", String.format("%.2f", km));
		plan.add("currentPrices", z.getAsJsonArray("prices").deepCopy());
		res.add("plan", plan);
		return res;
	}

	// ---------- orders ----------

	private JsonObject newOrder(JsonObject user, JsonObject zone, int type, JsonObject from) {
		JsonObject x = new JsonObject();
		x.addProperty("id", st.nextId());
		x.addProperty("sku", st.nextSku("D"));
		x.addProperty("user", s(user, "id"));
		x.addProperty("type", String.valueOf(type));
		x.addProperty("batch", "0");
		x.addProperty("batchId", "");
		x.addProperty("batchCnt", "1");
		x.addProperty("state", "1");
		x.addProperty("start", s(from, "start"));
		x.addProperty("startAddr2", s(from, "startAddr2"));
		x.addProperty("startLatitude", s(from, "startLatitude"));
		x.addProperty("startLongitude", s(from, "startLongitude"));
		for (String k : new String[] {"end", "endAddr2", "endLatitude", "endLongitude", "name", "phone", "remark"}) {
			x.addProperty(k, "");
		}
		x.addProperty("fromPhone", s(from, "fromPhone"));
		for (String k : new String[] {"price", "shipping", "tip", "total", "couponAmount"}) x.addProperty(k, "0.00");
		x.addProperty("mileage", "0.00");
		boolean booked = "2".equals(s(from, "sendType"));
		x.addProperty("sendType", booked ? "2" : "1");
		x.addProperty("bookAt", booked ? (from.has("takeAtStr") ? s(from, "takeAtStr") : s(from, "takeAt")) : "");
		x.addProperty("createAt", Store.now());
		for (String k : new String[] {"catchAt", "takeAt", "sendAt"}) x.addProperty(k, "");
		x.addProperty("evaluation", "0");
		for (String k : new String[] {"evaluation1", "evaluation2", "evaluation3", "evaluation4", "evaluationContent",
				"postman", "postmanName", "postmanPhone", "postmanIcon", "type1"}) {
			x.addProperty(k, "");
		}
		x.addProperty("isWhere", "0");
		x.addProperty("cityCode", s(zone, "baidu"));
		x.addProperty("_paid", "0.00");
		return x;
	}

	/** Fills the end point and prices; total = shipping (discounted by disc %) + goods price + tip. */
	private void price(JsonObject x, JsonObject zone, String end, String end2, String lat, String lng,
			BigDecimal goods, BigDecimal tip, String disc) {
		x.addProperty("end", end);
		x.addProperty("endAddr2", end2);
		x.addProperty("endLatitude", lat);
		x.addProperty("endLongitude", lng);
		double km = Store.km(coord(x, "startLatitude"), coord(x, "startLongitude"), num(lat, "latitude"), num(lng, "longitude"));
		BigDecimal ship = Store.fee(zone, km);
		BigDecimal pay = ship.multiply(new BigDecimal(disc)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
		if (tip.signum() < 0 || goods.signum() < 0) throw new BackendServer.Fail(-2, "请求数据有误: 金额");
		x.addProperty("mileage", String.format("%.2f", km));
		x.addProperty("shipping", fmt(ship));
		x.addProperty("price", fmt(goods));
		x.addProperty("tip", fmt(tip));
		x.addProperty("total", fmt(pay.add(goods).add(tip)));
	}

	JsonObject create(BackendServer.Req r) {
		JsonObject z = zoneFor(s(r.obj("position"), "cityCode")), o = r.obj("order");
		int type = (int) num(s(o, "type"), "type");
		if (type < 1 || type > 4) throw new BackendServer.Fail(-2, "请求数据有误: type");
		if (s(o, "start").isEmpty() || s(o, "end").isEmpty()) throw new BackendServer.Fail(-1, "请填写起点和终点");
		if (s(o, "phone").isEmpty()) throw new BackendServer.Fail(-1, "请填写联系电话");
		BigDecimal goods = type == 2 ? money(s(o, "price")) : BigDecimal.ZERO;
		if (type == 2 && goods.signum() <= 0) throw new BackendServer.Fail(-1, "请填写商品价格");
		coord(o, "startLatitude");
		coord(o, "startLongitude");
		JsonObject x = newOrder(r.user, z, type, o);
		x.addProperty("name", s(o, "name"));
		x.addProperty("phone", s(o, "phone"));
		x.addProperty("remark", s(o, "remark"));
		price(x, z, s(o, "end"), s(o, "endAddr2"), s(o, "endLatitude"), s(o, "endLongitude"), goods, money(s(o, "tip")), "100");
		st.orders.put(s(x, "sku"), x);
		JsonObject res = ok();
		res.add("order", out(x));
		return res;
	}

	private JsonObject own(BackendServer.Req r, String key) {
		for (JsonObject x : st.orders.values()) {
			if ((s(x, "sku").equals(key) || s(x, "id").equals(key)) && s(x, "user").equals(r.uid())) return x;
		}
		throw new BackendServer.Fail(4, "订单不存在");
	}

	private boolean everPaid(String uid) {
		for (JsonObject x : st.orders.values()) if (s(x, "user").equals(uid) && x.has("_payAt")) return true;
		return false;
	}

	private void markPaid(JsonObject x, BigDecimal paid) {
		x.addProperty("state", "2");
		x.addProperty("_paid", fmt(paid));
		x.addProperty("_payAt", Store.now());
	}

	/** user/pay: coupon, first-order discount, then balance (payType 1) or the Alipay/WeChat parameters. */
	JsonObject pay(BackendServer.Req r) {
		JsonObject x = own(r, r.need("sku"));
		if (!s(x, "state").equals("1")) throw new BackendServer.Fail(-1, "订单已支付或已取消");
		int payType = Store.payType(r);
		BigDecimal total = money(s(x, "total")), cut = BigDecimal.ZERO;
		JsonObject coupon = null;
		String sku = r.p("coupon");
		if (sku != null && !sku.isEmpty()) {
			for (JsonObject c : st.coupons) if (s(c, "sku").equals(sku) && s(c, "_owner").equals(r.uid())) coupon = c;
			if (coupon == null || coupon.get("_used").getAsBoolean() || s(coupon, "expireAt").compareTo(Store.now()) < 0
					|| money(s(coupon, "over")).compareTo(total) > 0) {
				throw new BackendServer.Fail(-1, "红包不可用");
			}
			cut = money(s(coupon, "amount")).min(total);
		}
		BigDecimal first = everPaid(r.uid()) ? BigDecimal.ZERO
				: money(s(st.data.getAsJsonObject("concPlan"), "amount")).min(total.subtract(cut));
		BigDecimal payable = total.subtract(cut).subtract(first);
		if (payType != 1 && payable.signum() > 0) return st.payReply(payType, s(x, "sku"), payable, "跑腿订单" + s(x, "sku"));
		if (payType == 1 && payable.signum() > 0) st.charge(r.user, payable);
		if (coupon != null) coupon.addProperty("_used", true);
		x.addProperty("couponAmount", fmt(cut));
		x.addProperty("_discount", fmt(first));
		markPaid(x, payable);
		return ok();
	}

	/** user/tip: adds a paid tip to a waiting order. */
	JsonObject tip(BackendServer.Req r) {
		JsonObject x = own(r, r.need("sku"));
		if (!s(x, "state").equals("2")) throw new BackendServer.Fail(-1, "只有待接单的订单可以加小费");
		BigDecimal t = money(r.need("tip"));
		if (t.signum() <= 0) throw new BackendServer.Fail(-1, "小费金额有误");
		int payType = Store.payType(r);
		if (payType != 1) return st.payReply(payType, s(x, "sku") + "T", t, "小费" + s(x, "sku"));
		st.charge(r.user, t);
		x.addProperty("tip", fmt(money(s(x, "tip")).add(t)));
		x.addProperty("total", fmt(money(s(x, "total")).add(t)));
		x.addProperty("_paid", fmt(money(s(x, "_paid")).add(t)));
		return ok();
	}

	/** Cancels orders not yet picked up; what was paid goes back to the balance (bill type 4). */
	private void cancelAll(JsonObject user, List<JsonObject> group, String reason) {
		BigDecimal refund = BigDecimal.ZERO;
		for (JsonObject x : group) {
			String state = s(x, "state");
			if (state.equals("7")) throw new BackendServer.Fail(-1, "订单已取消");
			if (!state.equals("1") && !state.equals("2") && !state.equals("3")) {
				throw new BackendServer.Fail(-1, "跑客已取货，订单不能取消");
			}
		}
		for (JsonObject x : group) {
			refund = refund.add(money(s(x, "_paid")));
			x.addProperty("state", "7");
			x.addProperty("_paid", "0.00");
			x.addProperty("_reason", reason == null ? "" : reason);
			x.addProperty("_cancelAt", Store.now());
		}
		if (refund.signum() > 0) st.credit(user, refund, "4", "1");
	}

	JsonObject cancel(BackendServer.Req r) {
		cancelAll(r.user, Collections.singletonList(own(r, r.need("id"))), r.p("reason"));
		return ok();
	}

	JsonObject exists(BackendServer.Req r) {
		JsonObject res = ok(), plan = new JsonObject();
		res.addProperty("result", everPaid(r.uid()));
		plan.addProperty("amount", s(st.data.getAsJsonObject("concPlan"), "amount"));
		res.add("concPlan", plan);
		return res;
	}

	/** order/detail: by order sku, or by batch sku (its first order). */
	JsonObject detail(BackendServer.Req r) {
		String sku = r.need("sku");
		JsonObject b = batch(r, sku, false);
		JsonObject x = b != null ? members(b).get(0) : own(r, sku);
		JsonObject res = ok();
		res.add("order", out(x));
		return res;
	}

	/** user/order/list: by state, newest first, one row per batch. */
	JsonObject list(BackendServer.Req r) {
		String state = r.need("state");
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject x : st.orders.values()) {
			if (!s(x, "user").equals(r.uid()) || !s(x, "state").equals(state)) continue;
			if (!s(x, "batchId").isEmpty() && members(st.batches.get(s(x, "batchId"))).get(0) != x) continue;
			list.add(x);
		}
		Collections.reverse(list);
		JsonObject res = ok();
		res.add("orders", Store.arr(Accounts.page(list, r)));
		return res;
	}

	/** position/list: a courier's positions since `start`, oldest first. */
	JsonObject positions(BackendServer.Req r) {
		String id = r.need("postman"), start = r.p("start") == null ? "" : r.p("start");
		if (!st.track.containsKey(id)) throw new BackendServer.Fail(4, "跑客不存在");
		JsonArray a = new JsonArray();
		for (JsonObject p : st.track.get(id)) {
			if (s(p, "time").compareTo(start) < 0) continue;
			JsonObject o = new JsonObject();
			o.add("latitude", p.get("latitude"));
			o.add("longitude", p.get("longitude"));
			a.add(o);
		}
		JsonObject res = ok();
		res.add("positions", a);
		return res;
	}

	/** user/order/evaluation and user/batch/comment: rates a delivered order once. */
	JsonObject evaluate(BackendServer.Req r) {
		JsonObject x = own(r, r.p("sku") != null && !r.p("sku").isEmpty() ? r.p("sku") : r.need("id"));
		if (!s(x, "state").equals("5")) throw new BackendServer.Fail(-1, "订单尚未送达");
		if (!s(x, "evaluation").equals("0")) throw new BackendServer.Fail(-1, "已评价过");
		x.addProperty("evaluation", "1");
		for (String k : new String[] {"evaluation1", "evaluation2", "evaluation3", "evaluation4"}) {
			x.addProperty(k, "1".equals(r.p(k)) ? "1" : "0");
		}
		x.addProperty("evaluationContent", r.p("evaluationContent") == null ? "" : r.p("evaluationContent"));
		String stars = r.p("evaluation");
		x.addProperty("_stars", stars == null ? "" : stars);
		Map<String, String> score = new LinkedHashMap<>();
		score.put("rate", stars);
		st.rateCourier(s(x, "postman"), score);
		return ok();
	}

	// ---------- batches ----------

	private String disc(int n) {
		String disc = "100.0";
		int best = 0;
		for (JsonElement e : st.data.getAsJsonArray("batchDiscounts")) {
			JsonObject d = e.getAsJsonObject();
			int min = d.get("min").getAsInt();
			if (n >= min && min > best) {
				best = min;
				disc = s(d, "disc");
			}
		}
		return disc;
	}

	private static JsonArray ends(JsonObject o) {
		JsonElement e = o.get("end");
		if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) {
			throw new BackendServer.Fail(-1, "请添加收件人");
		}
		return e.getAsJsonArray();
	}

	/** order/batch/check: the draft priced per recipient, discounted by the batch rule. */
	JsonObject batchCheck(BackendServer.Req r) {
		JsonObject o = r.obj("order");
		JsonArray ends = ends(o);
		JsonObject z = st.nearestZone(coord(o, "startLatitude"), coord(o, "startLongitude"));
		String disc = disc(ends.size());
		BigDecimal ship = BigDecimal.ZERO, pay = BigDecimal.ZERO;
		JsonArray rows = new JsonArray();
		for (JsonElement e : ends) {
			JsonObject in = e.getAsJsonObject(), x = new JsonObject();
			x.addProperty("startLatitude", s(o, "startLatitude"));
			x.addProperty("startLongitude", s(o, "startLongitude"));
			price(x, z, s(in, "addr"), s(in, "addr1"), s(in, "latitude"), s(in, "longitude"), BigDecimal.ZERO, BigDecimal.ZERO, disc);
			JsonObject row = new JsonObject();
			for (String k : new String[] {"addr", "addr1", "longitude", "latitude"}) row.addProperty(k, s(in, k));
			row.addProperty("mileage", s(x, "mileage"));
			row.addProperty("shipping", s(x, "shipping"));
			for (String k : new String[] {"name", "phone", "remark"}) row.addProperty(k, s(in, k));
			row.addProperty("pay", s(x, "total"));
			rows.add(row);
			ship = ship.add(money(s(x, "shipping")));
			pay = pay.add(money(s(x, "total")));
		}
		JsonObject res = ok(), order = new JsonObject();
		order.addProperty("shipping", fmt(ship));
		order.addProperty("pay", fmt(pay));
		order.addProperty("type", "1");
		order.addProperty("disc", disc);
		order.add("end", rows);
		res.add("order", order);
		return res;
	}

	JsonObject batchCreate(BackendServer.Req r) {
		JsonObject z = zoneFor(s(r.obj("position"), "cityCode")), o = r.obj("order");
		JsonArray ends = ends(o);
		if (s(o, "start").isEmpty()) throw new BackendServer.Fail(-1, "请填写寄件地址");
		coord(o, "startLatitude");
		coord(o, "startLongitude");
		String disc = disc(ends.size());
		JsonObject b = new JsonObject();
		b.addProperty("id", st.nextId());
		b.addProperty("sku", st.nextSku("B"));
		b.addProperty("user", r.uid());
		b.addProperty("type", "1");
		b.addProperty("disc", disc);
		BigDecimal ship = BigDecimal.ZERO, pay = BigDecimal.ZERO;
		JsonArray skus = new JsonArray();
		for (JsonElement e : ends) {
			JsonObject in = e.getAsJsonObject();
			JsonObject x = newOrder(r.user, z, 1, o);
			x.addProperty("batch", "1");
			x.addProperty("batchId", s(b, "id"));
			x.addProperty("batchCnt", String.valueOf(ends.size()));
			x.addProperty("name", s(in, "name"));
			x.addProperty("phone", s(in, "phone"));
			x.addProperty("remark", s(in, "remark"));
			price(x, z, s(in, "addr"), s(in, "addr1"), s(in, "latitude"), s(in, "longitude"), BigDecimal.ZERO, money(s(in, "tip")), disc);
			st.orders.put(s(x, "sku"), x);
			skus.add(s(x, "sku"));
			ship = ship.add(money(s(x, "shipping")));
			pay = pay.add(money(s(x, "total")));
		}
		b.addProperty("shipping", fmt(ship));
		b.addProperty("pay", fmt(pay));
		b.add("_orders", skus);
		st.batches.put(s(b, "id"), b);
		JsonObject res = ok();
		res.add("batch", batchOut(b));
		return res;
	}

	/** A batch of this user by id or sku; null (or 4 when required) if none. */
	private JsonObject batch(BackendServer.Req r, String key, boolean required) {
		for (JsonObject b : st.batches.values()) {
			if ((s(b, "id").equals(key) || s(b, "sku").equals(key)) && s(b, "user").equals(r.uid())) return b;
		}
		if (required) throw new BackendServer.Fail(4, "批量订单不存在");
		return null;
	}

	private List<JsonObject> members(JsonObject b) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : b.getAsJsonArray("_orders")) l.add(st.orders.get(e.getAsString()));
		return l;
	}

	private JsonObject batchOut(JsonObject b) {
		JsonObject o = out(b);
		JsonArray orders = new JsonArray();
		List<JsonObject> members = members(b);
		for (JsonObject x : members) orders.add(out(x));
		String courier = s(members.get(0), "postman");
		o.addProperty("postmanRate", courier.isEmpty() ? "0" : s(st.couriers.get(courier), "rate"));
		o.add("orders", orders);
		return o;
	}

	JsonObject batchPay(BackendServer.Req r) {
		JsonObject b = batch(r, r.need("sku"), true);
		for (JsonObject x : members(b)) {
			if (!s(x, "state").equals("1")) throw new BackendServer.Fail(-1, "订单已支付或已取消");
		}
		int payType = Store.payType(r);
		BigDecimal pay = money(s(b, "pay"));
		if (payType != 1) return st.payReply(payType, s(b, "sku"), pay, "批量订单" + s(b, "sku"));
		st.charge(r.user, pay);
		for (JsonObject x : members(b)) markPaid(x, money(s(x, "total")));
		return ok();
	}

	JsonObject batchDetail(BackendServer.Req r) {
		JsonObject res = ok();
		res.add("batch", batchOut(batch(r, r.need("id"), true)));
		return res;
	}

	JsonObject batchCancel(BackendServer.Req r) {
		cancelAll(r.user, members(batch(r, r.need("id"), true)), "批量订单取消");
		return ok();
	}

	// ---------- stub: the courier side ----------

	/** stub/order/advance?sku=[&to=3|4|5|taken|picked|delivered][&postman=id]: order or whole batch. */
	JsonObject stubAdvance(BackendServer.Req r) {
		String sku = r.need("sku");
		List<JsonObject> group = null;
		for (JsonObject b : st.batches.values()) if (s(b, "sku").equals(sku) || s(b, "id").equals(sku)) group = members(b);
		if (group == null && st.orders.containsKey(sku)) group = Collections.singletonList(st.orders.get(sku));
		if (group == null) throw new BackendServer.Fail(4, "订单不存在");
		JsonObject first = group.get(0);
		int cur = Integer.parseInt(s(first, "state"));
		if (cur == 1) throw new BackendServer.Fail(-1, "订单未支付");
		if (cur == 7) throw new BackendServer.Fail(-1, "订单已取消");
		String to = r.p("to") == null ? "" : r.p("to").trim().toLowerCase().replace(" ", "");
		int target;
		switch (to) {
			case "": target = cur + 1; break;
			case "3": case "taken": target = 3; break;
			case "4": case "picked": case "pickedup": target = 4; break;
			case "5": case "delivered": target = 5; break;
			default: throw new BackendServer.Fail(-2, "请求数据有误: to");
		}
		if (target <= cur || target > 5) throw new BackendServer.Fail(-1, "订单已是该状态: " + cur);
		String courier = r.p("postman") != null ? r.p("postman") : s(first, "postman");
		if (courier.isEmpty()) {
			double lat = coord(first, "startLatitude"), lng = coord(first, "startLongitude");
			for (String id : st.couriers.keySet()) {
				if (courier.isEmpty() || st.courierKm(id, lat, lng) < st.courierKm(courier, lat, lng)) courier = id;
			}
		}
		JsonObject c = st.couriers.get(courier);
		if (c == null) throw new BackendServer.Fail(4, "跑客不存在");
		while (cur < target) {
			cur++;
			String now = Store.now();
			if (cur == 3) {
				JsonObject at = st.courierAt(courier);
				st.driveCourier(courier, (at.get("latitude").getAsDouble() + coord(first, "startLatitude")) / 2,
						(at.get("longitude").getAsDouble() + coord(first, "startLongitude")) / 2);
			} else if (cur == 4) {
				st.driveCourier(courier, coord(first, "startLatitude"), coord(first, "startLongitude"));
			}
			for (JsonObject x : group) {
				if (s(x, "state").equals("7")) continue;
				if (cur == 3) {
					x.addProperty("postman", courier);
					x.addProperty("postmanName", s(c, "name"));
					x.addProperty("postmanPhone", s(c, "phone"));
					x.addProperty("postmanIcon", s(c, "icon"));
					x.addProperty("catchAt", now);
				} else if (cur == 4) {
					x.addProperty("takeAt", now);
				} else {
					st.driveCourier(courier, coord(x, "endLatitude"), coord(x, "endLongitude"));
					x.addProperty("sendAt", Store.now());
					c.addProperty("orders", c.get("orders").getAsInt() + 1);
				}
				x.addProperty("state", String.valueOf(cur));
			}
		}
		JsonObject res = ok();
		JsonArray all = new JsonArray();
		for (JsonObject x : group) all.add(out(x));
		res.add("order", out(first));
		res.add("orders", all);
		return res;
	}
}
