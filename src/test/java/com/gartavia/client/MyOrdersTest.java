/*
 * Follows a paid order through the client: the order list, the detail screen refreshed by chat and
 * JPush pushes, pull-to-refresh and the second tab, rating, cancelling with a reason, paying a
 * tip, and the courier map. paidOrder places and pays the order directly through the backend API,
 * and stub endpoints then move it forward. Every screen is checked against what the backend holds.
 * passCache must run between a backend change and the refresh that should see it. Each detail
 * opened through detail is kept in details so closeDetails can destroy it after the test.
 */
package com.gartavia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.easemob.chat.EMChatManager;
import com.flyco.dialog.widget.MaterialDialog;
import com.gartavia.client.utils.FmptConstant;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.x.utils.SPUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders, order detail (pushes, cancel), tracking and evaluation, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Cookie of the phone last signed in by paidOrder; the tracking test uses it for a direct
	 * backend query.
	 */
	private String cookie;
	/**
	 * Filled by detail and emptied of life by closeDetails; each test instance starts with an
	 * empty list.
	 */
	private final List<ActivityController<OrderDetailActivity>> details = new ArrayList<>();

	/** Signs the phone in, gives it 100 yuan and places a send order paid by balance; its sku. */
	private String paidOrder(String phone) {
		TestSupport.signIn(ctx, phone);
		TestSupport.credit(phone, "100");
		cookie = SPUtils.get(ctx, FmptConstant.COOKIE);
		// Type 1 order with fixed start and end coordinates; the tracking test expects markers at
		// latitudes 34.76 and 34.73 from here.
		JsonObject res = TestSupport.post("user/order/create", "{\"action\":\"OrderWrite\",\"position\":{\"cityCode\":\"268\","
				+ "\"mapType\":\"2\"},\"order\":{\"type\":\"1\",\"start\":\"郑州市金水区花园路\",\"startAddr2\":\"1号楼\","
				+ "\"startLatitude\":\"34.7600\",\"startLongitude\":\"113.6600\",\"end\":\"郑州市二七区大学路\",\"endAddr2\":\"2号楼\","
				+ "\"endLatitude\":\"34.7300\",\"endLongitude\":\"113.6300\",\"phone\":\"" + phone + "\",\"remark\":\"\"}}", cookie);
		// The sku from the create reply is the key for paying, the stub endpoints and the backend
		// lookups.
		String sku = res.getAsJsonObject("order").get("sku").getAsString();
		// payType 1 pays from the 100 yuan credited just before, and state "0" is the success
		// answer.
		JsonObject pay = TestSupport.post("user/pay", "{\"action\":\"OrderPay\",\"sku\":\"" + sku
				+ "\",\"clientIp\":\"8.8.8.8\",\"payType\":1,\"payFrom\":0}", cookie);
		assertEquals("0", pay.get("state").getAsString());
		return sku;
	}

	/**
	 * Counts data rows by subtracting header and footer views. It returns -1 while the list or its
	 * adapter is missing, so a wait for 0 or 1 cannot pass early.
	 */
	private static int rows(PullToRefreshListView plv) {
		ListView lv = plv == null ? null : plv.getRefreshableView();
		if (lv == null || lv.getAdapter() == null) return -1;
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/**
	 * getDeclaredField looks only at the object's own class, not its superclasses; a failure
	 * becomes an unchecked exception so lambdas can call this.
	 */
	private static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String text(TextView v) {
		return v.getText().toString();
	}

	/** The next GET of the same URL is not answered from the one-second cache. */
	private static void passCache() {
		// Advances the main looper clock by two seconds, past the one-second cache.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The detail's waiting-time thread ticks until onDestroy: left open, it posts into later tests. */
	@After
	public void closeDetails() {
		for (ActivityController<OrderDetailActivity> c : details) {
			// Runs the full pause, stop, destroy order, so each detail reaches onDestroy and its
			// thread ends.
			c.pause().stop().destroy();
		}
	}

	private OrderDetailActivity detail(Intent intent) {
		ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
		details.add(c);
		OrderDetailActivity d = c.get();
		// skuTstv is filled only when the detail reply has arrived, so non-empty text means the
		// screen has loaded.
		TestSupport.idleUntil(() -> !text(d.skuTstv).isEmpty(), 10000);
		return d;
	}

	private OrderDetailActivity detailOf(String sku) {
		return detail(new Intent(ctx, OrderDetailActivity.class).putExtra("orderSku", sku));
	}

	@Test
	public void paidOrderIsFollowedByPushesToDeliveredAndRated() {
		String sku = paidOrder("13900770001");
		MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		// plv0 holds the waiting tab; it loads in the background, so the row count is polled.
		TestSupport.idleUntil(() -> rows((PullToRefreshListView) field(list, "plv0")) == 1, 10000);
		ListView lv = ((PullToRefreshListView) field(list, "plv0")).getRefreshableView();
		// Position 1, past the list's header, is the first data row.
		lv.performItemClick(null, 1, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());

		OrderDetailActivity d = detail(open);
		assertEquals(sku, text(d.skuTstv));
		assertEquals("付款成功，等待跑客接单", text(d.stateTstv));
		assertEquals("加小费", text(d.btn1v));

		// The courier takes it; the chat push (Easemob CMD) notifies and the open detail refreshes itself.
		TestSupport.get("stub/order/advance?sku=" + sku + "&to=taken", null);
		// Clears the cache first, so the refresh the command triggers fetches the taken state.
		passCache();
		assertEquals(1, EMChatManager.getInstance().deliverCmdMessage("ordercatch", null));
		TestSupport.idleUntil(() -> text(d.stateTstv).equals("已接单，等待跑客取货"), 10000);
		assertEquals("订单跟踪", text(d.btn1v));
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// The text shown is read from the notification's android.text extra.
		assertEquals("跑客已经接单啦~ ", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence("android.text").toString());

		// Pulled down, the waiting tab is empty; the second tab now holds the order.
		PullToRefreshListView waiting = (PullToRefreshListView) field(list, "plv0");
		// A drag made by hand: down at y=50, ten moves of 60 px at 10 ms steps down to y=650, then
		// up. The 600 px pull reloads the waiting list, which is then empty.
		long t = SystemClock.uptimeMillis();
		waiting.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int i = 1; i <= 10; i++) {
			waiting.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 50 + i * 60, 0));
		}
		waiting.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 650, 0));
		TestSupport.idleUntil(() -> rows(waiting) == 0, 10000);
		// Page 1 of the pager is the second tab; its list loads once the tab is shown.
		list.orderPager.setCurrentItem(1);
		TestSupport.idleUntil(() -> rows((PullToRefreshListView) field(list, "plv1")) == 1, 10000);

		// Delivered; this time the push comes through JPush and MyPushReceiver.
		TestSupport.get("stub/order/advance?sku=" + sku + "&to=delivered", null);
		passCache();
		JPushInterface.deliverNotification(ctx, "跑客已经送达啦~", "{\"content_type\":\"ordersendto\",\"data\":{\"id\":1,\"sku\":\"" + sku + "\"}}");
		TestSupport.idleUntil(() -> text(d.stateTstv).equals("已送达/未评论"), 10000);
		// Two notifications: one from the chat command and one from this JPush push.
		assertEquals(2, shadowOf(nm).getAllNotifications().size());
		// a push without extras is shown by the SDK and passed over by the app
		JPushInterface.deliverNotification(ctx, "活动通知", null);
		shadowOf(Looper.getMainLooper()).idle();
		// The extras-less push leaves the detail's state unchanged.
		assertEquals("已送达/未评论", text(d.stateTstv));

		d.btn1v.performClick();
		Intent rate = shadowOf(d).getNextStartedActivity();
		assertEquals(EvaluateActivity.class.getName(), rate.getComponent().getClassName());
		EvaluateActivity e = Robolectric.buildActivity(EvaluateActivity.class, rate).setup().get();
		// Only the prefix is compared, since the name view may show more after the courier's name.
		assertTrue(text(e.pmanName).startsWith(TestSupport.backend().order(sku).get("postmanName").getAsString()));
		e.iv_star4.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		e.btn1.setChecked(true);
		e.btn3.setChecked(true);
		e.proposal.setText("准时送达，态度很好");
		e.toTjpj.performClick();
		TestSupport.idleUntil(e::isFinishing, 10000);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

		JsonObject held = TestSupport.backend().order(sku);
		// btn1 and btn3 were checked and btn2 was not, giving evaluation1 and evaluation3 "1" and
		// evaluation2 "0".
		assertEquals("1", held.get("evaluation").getAsString());
		assertEquals("1", held.get("evaluation1").getAsString());
		assertEquals("0", held.get("evaluation2").getAsString());
		assertEquals("1", held.get("evaluation3").getAsString());
		assertEquals("准时送达，态度很好", held.get("evaluationContent").getAsString());
	}

	@Test
	public void cancelNeedsAReasonThenRefundsTheBalance() {
		String sku = paidOrder("13900770002");
		OrderDetailActivity d = detailOf(sku);
		assertEquals("取消订单", text(d.btn2v));

		d.btn2v.performClick();
		Dialog empty = ShadowDialog.getLatestDialog();
		// Confirming with an empty reason must be refused by a toast, with no request sent.
		empty.findViewById(R.id.tv_exit).performClick();
		assertEquals("请输入取消订单原因", ShadowToast.getTextOfLatestToast());
		// After 500 ms any request would have landed, yet the order is still in state "2".
		TestSupport.idleFor(500);
		assertEquals("2", TestSupport.backend().order(sku).get("state").getAsString());

		d.btn2v.performClick();
		Dialog reason = ShadowDialog.getLatestDialog();
		((EditText) reason.findViewById(R.id.dialog_editv)).setText("地址填错了");
		reason.findViewById(R.id.tv_exit).performClick();
		// The MaterialDialog appears once the cancel reply has been handled; the order is then in
		// state "7" with the whole 100 yuan back.
		TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog, 10000);
		assertEquals("7", TestSupport.backend().order(sku).get("state").getAsString());
		assertEquals("100.00", TestSupport.backend().user("13900770002").get("balance").getAsString());
	}

	@Test
	public void aNewTipSheetPaysByTheMethodItMarks() {
		OrderDetailActivity d = detailOf(paidOrder("13900770004"));
		Dialog first = tipSheet(d);
		first.findViewById(R.id.paydialog_relative_alipaid).performClick();
		// The first sheet is cancelled after marking Alipay, so the choice must not carry over to
		// the next sheet.
		first.cancel();
		// the new sheet marks WeChat, and WeChat (the stand-in: not installed) is what pays
		tipSheet(d).findViewById(R.id.paydialog_btn_makesurepay).performClick();
		// This toast shows that WeChat, not Alipay, was the method used.
		TestSupport.idleUntil(() -> "[微信]支付失败，请确认已安装微信".equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	/** 加小费 → 5 yuan → the pay sheet. */
	private static Dialog tipSheet(OrderDetailActivity d) {
		// Runs pending posts so the detail's button action is set up before the click.
		shadowOf(Looper.getMainLooper()).idle();
		d.btn1v.performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		((EditText) tip.findViewById(R.id.dialog_editv)).setText("5");
		tip.findViewById(R.id.tv_exit).performClick();
		// After the 5 yuan tip is confirmed, the newest dialog is the pay sheet.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void trackingDrawsTheCourierPositions() {
		String sku = paidOrder("13900770003");
		// The order is moved before the detail opens, so its first load already shows the tracking
		// button.
		TestSupport.get("stub/order/advance?sku=" + sku + "&to=taken", null);
		OrderDetailActivity d = detailOf(sku);
		assertEquals("订单跟踪", text(d.btn1v));
		d.btn1v.performClick();
		Intent track = shadowOf(d).getNextStartedActivity();
		assertEquals(OrderTraceMapActivity.class.getName(), track.getComponent().getClassName());

		OrderTraceMapActivity m = Robolectric.buildActivity(OrderTraceMapActivity.class, track).setup().get();
		BaiduMap map = m.siteMap.getMap();
		@SuppressWarnings("unchecked")
		List<Object> overlays = (List<Object>) field(map, "overlays");
		TestSupport.idleUntil(() -> overlays.stream().anyMatch(o -> o instanceof Polyline), 10000);

		JsonObject order = TestSupport.backend().order(sku);
		// Courier positions since the order was made; the space in createAt is sent as %20.
		JsonArray pos = TestSupport.get("position/list?start=" + order.get("createAt").getAsString().replace(" ", "%20")
				+ "&postman=" + order.get("postman").getAsString(), cookie).getAsJsonArray("positions");
		Polyline line = null;
		List<Marker> markers = new ArrayList<>();
		for (Object o : overlays) {
			// Every overlay other than the polyline is taken to be a Marker.
			if (o instanceof Polyline) line = (Polyline) o;
			else markers.add((Marker) o);
		}
		// The line holds one point per position, the latest one last.
		assertEquals(pos.size(), line.getPoints().size());
		JsonObject last = pos.get(pos.size() - 1).getAsJsonObject();
		assertEquals(last.get("latitude").getAsDouble(), line.getPoints().get(pos.size() - 1).latitude, 1e-9);
		// Three markers: the courier at the latest position, then the start (34.76) and the end
		// (34.73) set in paidOrder.
		assertEquals(3, markers.size());
		assertEquals(last.get("longitude").getAsDouble(), markers.get(0).getPosition().longitude, 1e-9);
		assertEquals(34.76, markers.get(1).getPosition().latitude, 1e-9);
		assertEquals(34.73, markers.get(2).getPosition().latitude, 1e-9);
		// The map is centred on the courier's latest position.
		assertEquals(last.get("latitude").getAsDouble(), map.getMapStatus().target.latitude, 1e-9);
		assertTrue(text(m.pmanName).startsWith(order.get("postmanName").getAsString()));
	}
}
