/*
 * Places send and buy orders from MainActivity's order form under Robolectric and checks the order
 * the backend stored and the user's balance afterwards. form() signs in, starts the location
 * service, waits for the home map, taps a slide-bar tab and opens the form; the step helpers then
 * fill it, each opening a child screen through child(), which builds the activity the parent
 * started for a result, runs a lambda in it and hands its result back. pay() and payByBalance()
 * submit through the pay-sheet dialog, and feeOf() reads the amount out of cost_txt, from which
 * expected totals and balances are computed. Clicks idle the main looper after each tap so
 * listeners see one tap per turn.
 */
package com.gartavia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartavia.client.jsonbean.Order;
import com.gartavia.client.service.BaiduLBSService;
import com.gartavia.client.slidebar.GBSlideBar;
import com.gartavia.client.utils.FmPtUtils;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: a send / buy order placed from the map (addresses, phones, remark, fee, red packet) and paid. */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {
	/**
	 * Application context used for sign-in, credit, stored user info and the session cookie.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void sendOrderPickedOnMapPaidByBalance() {
		String phone = "13900660001";
		MainActivity main = form(phone, "100", 0);
		pickStartAndEnd(main);
		String fee = text(main, R.id.cost_txt);
		// The fee line must hold a decimal fee and a distance with one decimal, for example
		// 费用12.5元，里程3.2公里.
		assertTrue(fee, fee.matches("费用\\d+\\.\\d+元，里程\\d+\\.\\d公里"));

		receiver(main, "13900669001");
		click(main, R.id.other_condition_layout);
		child(main, SendConditionActivity.class, s -> {
			// The first remark option, which must turn into #蛋糕# on the form.
			click(s, R.id.rb_line1);
			click(s, R.id.activity_send_condition_btn_makesure);
		});
		assertEquals("#蛋糕#", text(main, R.id.beizhu));

		Order order = payByBalance(main);
		JsonObject x = TestSupport.backend().order(order.getSku());
		assertEquals("2", x.get("state").getAsString());
		assertEquals("2号门", x.get("endAddr2").getAsString());
		assertEquals("13900669001", x.get("phone").getAsString());
		assertEquals("#蛋糕#", x.get("remark").getAsString());
		// Without a red packet, the stored total equals the fee the form showed.
		assertEquals(feeOf(fee), x.get("total").getAsDouble(), 0.001);
		// the stand-in takes 3 yuan off a user's first paid order
		double balance = 100 - (x.get("total").getAsDouble() - 3);
		assertEquals(balance, TestSupport.backend().user(phone).get("balance").getAsDouble(), 0.001);
		// The locally stored user info is refreshed after paying; the test waits until its balance
		// matches the backend's.
		TestSupport.idleUntil(() -> Double.parseDouble(FmPtUtils.getUserInfo(ctx).getBalance()) == balance, 5000);
	}

	@Test
	public void redPacketFromPayDialogAndPriceDetailIsTakenOff() {
		String phone = "13900660002";
		MainActivity main = form(phone, "100", 0);
		pickStartAndEnd(main);
		double fee = feeOf(text(main, R.id.cost_txt));
		receiver(main, "13900669002");

		click(main, R.id.submit_order);
		Dialog sheet = paySheet();
		// Tapping the red-packet row of the pay sheet opens AffirmRedActivity, answered by
		// pickRedPacket.
		click(sheet.findViewById(R.id.activity_affirmorder_relayout_red));
		pickRedPacket(main);
		assertEquals("5元注册红包", text(sheet.findViewById(R.id.activity_affirmorder_tv_red)));
		// The sheet shows fee minus 5 by Java double concatenation: a fee of 12.0 reads 7.0元.
		assertEquals((fee - 5) + "元", text(sheet.findViewById(R.id.paydialog_ddsm_tstv)));
		sheet.cancel();

		// the fare detail opened with the packet in use, and the packet picked there again
		click(main, R.id.cost_view);
		// The fare detail must open with the packet already taken off, and picking it again there
		// must not take 5 off twice.
		child(main, PriceDetailActivity.class, p -> {
			assertEquals("￥" + (fee - 5), text(p.findViewById(R.id.pay_money)));
			click(p, R.id.activity_price_detail_to_red);
			pickRedPacket(p);
			assertEquals("￥" + (fee - 5), text(p.findViewById(R.id.pay_money)));
			p.onBackPressed();
		});
		// Back on the form, the fee line reflects the packet too.
		assertTrue(text(main, R.id.cost_txt).startsWith("费用" + (fee - 5) + "元"));

		Order order = payByBalance(main);
		JsonObject x = TestSupport.backend().order(order.getSku());
		assertEquals("2", x.get("state").getAsString());
		assertEquals(5, x.get("couponAmount").getAsDouble(), 0.001);
		// Balance after paying: 5 off by the packet and 3 off for the first order, so a 12.0 fee
		// leaves 96.0.
		assertEquals(100 - (fee - 5 - 3), TestSupport.backend().user(phone).get("balance").getAsDouble(), 0.001);
	}

	@Test
	public void shortBalanceLeavesTheOrderUnpaid() {
		String phone = "13900660003";
		// No credit, so the balance stays 0 and the payment must be refused.
		MainActivity main = form(phone, null, 0);
		pickStartAndEnd(main);
		receiver(main, "13900669003");
		pay(main, R.id.paydialog_relative_balancepaid);
		TestSupport.idleUntil(() -> "失败:余额不足".equals(ShadowToast.getTextOfLatestToast()), 10000);

		// No detail screen opens, the order stays in the unpaid list, and the balance is
		// untouched.
		assertNull(started(OrderDetailActivity.class));
		assertEquals(1, unpaid().size());
		assertEquals(0.0, TestSupport.backend().user(phone).get("balance").getAsDouble(), 0.001);
	}

	@Test
	public void buyOrderByAlipayStandInStaysUnpaid() {
		String phone = "13900660004";
		// Tab 2 of the slide bar opens the buy form, whose fee line asks for a buy address first.
		MainActivity main = form(phone, "100", 2);
		assertEquals("未选择购买地址", text(main, R.id.cost_txt));
		goodsPrice(main, "30");
		// The goods price appears on the form as 商品价格30元.
		assertEquals("商品价格30元", text(main, R.id.beizhu));
		click(main, R.id.send_addr);
		child(main, SiteMapActivity.class, m -> {
			// a server place without coordinates, listed before Baidu's 紫荆山公园, is put on no other point
			type(m, R.id.activity_site_map_serchedit, "紫荆山");
			TestSupport.idleUntil(() -> m.mapw != null && m.mapw.isShowing(), 5000);
			((ListView) m.mapw.getContentView().findViewById(R.id.popup_map_address_list)).performItemClick(null, 0, 0);
			// Tapping that coordinate-less entry must close the suggestion popup without moving
			// the bubble.
			assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
			search(m, "郑州东站", "2号门");
		});
		double fee = feeOf(text(main, R.id.cost_txt));
		// a new goods price takes the place of the old one in the fee
		goodsPrice(main, "25");
		// Going from 30 to 25 lowers the fee by exactly 5, so the goods price is part of the fee.
		assertEquals(fee - 5, feeOf(text(main, R.id.cost_txt)), 0.001);

		// a red packet, then another price and a new quote: the packet stays taken off
		click(main, R.id.submit_order);
		Dialog red = paySheet();
		click(red.findViewById(R.id.activity_affirmorder_relayout_red));
		pickRedPacket(main);
		red.cancel();
		goodsPrice(main, "20");
		// Price 20 and the 5 packet: 10 less for the price and 5 for the packet than the fee at
		// 30.
		assertEquals(fee - 10 - 5, feeOf(text(main, R.id.cost_txt)), 0.001);
		click(main, R.id.send_addr);
		child(main, SiteMapActivity.class, m -> search(m, "河南博物院", "1号门"));
		// A new buy address brings a new quote; waiting until the fee leaves fee - 15 shows it
		// arrived.
		TestSupport.idleUntil(() -> feeOf(text(main, R.id.cost_txt)) != fee - 15, 5000);
		double shown = feeOf(text(main, R.id.cost_txt));

		Dialog sheet = pay(main, R.id.paydialog_relative_alipaid);
		// The balance row is gone from the sheet on this path, and the sheet shows the amount the
		// form showed.
		assertEquals(View.GONE, sheet.findViewById(R.id.paydialog_relative_balancepaid).getVisibility());
		assertEquals(shown + "元", text(sheet.findViewById(R.id.paydialog_ddsm_tstv)));
		// The payment ends with this failure toast, so the order stays unpaid.
		TestSupport.idleUntil(() -> "支付失败：6001".equals(ShadowToast.getTextOfLatestToast()), 10000);

		assertNull(started(OrderDetailActivity.class));
		JsonObject x = unpaid().get(0).getAsJsonObject();
		assertEquals("2", x.get("type").getAsString());
		assertEquals(20, x.get("price").getAsDouble(), 0.001);
		// The stored total is the shown amount plus the 5 of the packet, and the balance stays
		// 100.
		assertEquals(shown + 5, x.get("total").getAsDouble(), 0.001);
		assertEquals(100, TestSupport.backend().user(phone).get("balance").getAsDouble(), 0.001);
	}

	// ---------- the user's steps ----------

	/** Home screen of a signed-in user (credited), tab chosen on the slide bar, order form opened. */
	private MainActivity form(String phone, String credit, int tab) {
		// credit may be null, which leaves the user's balance at whatever sign-in gave it.
		TestSupport.signIn(ctx, phone);
		if (credit != null) {
			TestSupport.credit(phone, credit);
		}
		Robolectric.buildService(BaiduLBSService.class).create().startCommand(0, 1);
		TestSupport.idleFor(50);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits up to 5 s for a matched zone and for the get_runman button the form is opened
		// with.
		TestSupport.idleUntil(() -> MainActivity.mycityZone != null
				&& main.findViewById(R.id.get_runman).getVisibility() == View.VISIBLE, 5000);
		GBSlideBar bar = (GBSlideBar) main.findViewById(R.id.gbslidebar);
		// Touches the middle of slot tab out of five equal slots: on a 500 px bar tab 2 gives x =
		// 500 × 2.5 / 5 = 250.
		float x = bar.getWidth() * (tab + 0.5f) / 5, y = bar.getHeight() / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		click(main, R.id.get_runman);
		// The first line of the opened form must be visible.
		assertEquals(View.VISIBLE, main.findViewById(R.id.activity_new_first_lineaLayout_1).getVisibility());
		return main;
	}

	/** Start: detail screen → map picker's nearby list; end: map picker's search. Waits for the fee. */
	private void pickStartAndEnd(MainActivity main) {
		click(main, R.id.send_addr);
		// The start goes through two nested children: the address detail screen, then the map
		// picker it opens.
		child(main, SiteAddTwoActivity.class, two -> {
			click(two, R.id.site_map_specific);
			child(two, SiteMapActivity.class, m -> {
				ListView near = (ListView) m.findViewById(R.id.activity_site_map_listview_view);
				TestSupport.idleUntil(() -> near.getAdapter() != null && near.getAdapter().getCount() > 0, 5000);
				// Takes the first nearby place, which must be 二七广场 with its street as the send
				// address.
				near.performItemClick(null, 0, 0);
				detail(m, "1号楼");
			});
		});
		assertEquals("二七广场(郑州市二七区解放路与正兴街交叉口)", text(main, R.id.send_address));
		assertEquals("1号楼", text(main, R.id.send_info));
		click(main, R.id.receive_addr);
		child(main, SiteMapActivity.class, m -> search(m, "郑州东站", "2号门"));
		assertEquals("郑州东站(金水区心怡路)", text(main, R.id.receive_address));
		// The quote comes after both addresses are set; waits until the fee line starts with 费用.
		TestSupport.idleUntil(() -> text(main, R.id.cost_txt).startsWith("费用"), 5000);
	}

	/** In the map picker: search, take the first suggestion, confirm its bubble, add a detail line. */
	private void search(SiteMapActivity m, String key, String detail) {
		type(m, R.id.activity_site_map_serchedit, key);
		// Typing opens the search popup mapw once results arrive.
		TestSupport.idleUntil(() -> m.mapw != null && m.mapw.isShowing(), 5000);
		ListView list = (ListView) m.mapw.getContentView().findViewById(R.id.popup_map_address_list);
		list.performItemClick(null, 0, 0);
		// Tapping a suggestion shows a bubble popup on the map, the latest one; confirming it
		// opens SiteAddActivity for the detail line.
		PopupWindow bubble = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(bubble.getContentView().findViewById(R.id.easy_dialog_map_linearlayout_view));
		detail(m, detail);
	}

	/** The detail line typed into SiteAddActivity, which the map picker opened. */
	private static void detail(SiteMapActivity m, String line) {
		// Must be called after the map picker started SiteAddActivity; the detail is typed there
		// and confirmed with site_ok.
		child(m, SiteAddActivity.class, a -> {
			type(a, R.id.site_add_infov, line);
			click(a, R.id.site_ok);
		});
	}

	/** The goods price typed on the remark screen. */
	private static void goodsPrice(MainActivity main, String price) {
		click(main, R.id.other_condition_layout);
		// The price goes into the goods field of SendConditionActivity, which is confirmed with
		// its make-sure button.
		child(main, SendConditionActivity.class, s -> {
			type(s, R.id.activity_send_condition_et_shangpin, price);
			click(s, R.id.activity_send_condition_btn_makesure);
		});
	}

	/** The receiver's phone typed into EnterUserNumDialog. */
	private void receiver(MainActivity main, String phone) {
		click(main, R.id.set_receive_num);
		// The dialog is an activity started for a result, so it runs through child() like the
		// other screens.
		child(main, com.gartavia.client.view.EnterUserNumDialog.class, d -> {
			type(d, R.id.enter_text, phone);
			click(d, R.id.submit);
		});
		assertEquals(phone, text(main, R.id.set_receive_num));
	}

	private void pickRedPacket(Activity from) {
		child(from, AffirmRedActivity.class, r -> {
			ListView list = (ListView) r.findViewById(R.id.activity_my_red_evealope_mylistView_view);
			// Waits for exactly one packet in the list and takes it.
			TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000);
			list.performItemClick(null, 0, 0);
		});
	}

	/** Submits the order and pays it the way of that row of the pay sheet. */
	private Dialog pay(MainActivity main, int row) {
		// past the 1 s GET cache, so the profile after paying is fetched afresh
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		click(main, R.id.submit_order);
		Dialog sheet = paySheet();
		// The row picks the pay way; the confirm button then pays with it.
		click(sheet.findViewById(row));
		click(sheet.findViewById(R.id.paydialog_btn_makesurepay));
		return sheet;
	}

	/** Pays by balance; returns the order OrderDetailActivity was opened with. */
	private Order payByBalance(MainActivity main) {
		pay(main, R.id.paydialog_relative_balancepaid);
		Intent[] detail = new Intent[1];
		// A one-element array lets the lambda keep the intent it found while the wait polls.
		TestSupport.idleUntil(() -> (detail[0] = started(OrderDetailActivity.class)) != null, 10000);
		Order order = (Order) detail[0].getSerializableExtra("order");
		// The detail screen must get the same sku both inside the Order and as orderSku.
		assertEquals(order.getSku(), detail[0].getStringExtra("orderSku"));
		return order;
	}

	// ---------- plumbing ----------

	private static Dialog paySheet() {
		// After a short idle, returns the first shown dialog that is still showing and holds the
		// confirm-pay button, failing otherwise.
		TestSupport.idleFor(50);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.paydialog_btn_makesurepay) != null) {
				return d;
			}
		}
		throw new AssertionError("no pay dialog");
	}

	/** Runs the activity the parent started for a result, lets `act` work in it, returns its result. */
	private static <T extends Activity> void child(Activity parent, Class<T> type, Consumer<T> act) {
		// Idling first lets the parent's click start its child before the request is read.
		TestSupport.idleFor(20);
		ShadowActivity.IntentForResult f = shadowOf(parent).getNextStartedActivityForResult();
		// Skips and drops requests for other classes, so the one matched is the next started for
		// type.
		while (f != null && !f.intent.getComponent().getClassName().equals(type.getName())) {
			f = shadowOf(parent).getNextStartedActivityForResult();
		}
		assertTrue(type.getSimpleName(), f != null);
		T c = Robolectric.buildActivity(type, f.intent).setup().get();
		act.accept(c);
		TestSupport.idleFor(20);
		// The child's result code and intent, possibly none, go back to the parent under the
		// original request intent.
		shadowOf(parent).receiveResult(f.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		TestSupport.idleFor(20);
	}

	/** The last activity of that class started, or null. */
	private Intent started(Class<?> type) {
		// Drains the application's started-activity queue, keeping the last intent of that class;
		// later calls only see newer starts.
		Intent i, hit = null;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			hit = i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()) ? i : hit;
		}
		return hit;
	}

	/** The user's unpaid orders at the stand-in. */
	private com.google.gson.JsonArray unpaid() {
		String cookie = com.x.utils.SPUtils.get(ctx, com.gartavia.client.utils.FmptConstant.COOKIE);
		// State 1 lists unpaid orders, first page of up to 10, fetched with the session cookie.
		return TestSupport.get("user/order/list?state=1&page=1&limit=10", cookie).getAsJsonArray("orders");
	}

	/** A tap; the main looper then runs, as ButterKnife's listeners take one tap per looper turn. */
	private static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static double feeOf(String costTxt) {
		// Parses from index 2 up to the first 元: 费用12.5元，里程3.2公里 gives 12.5, the two leading
		// characters being 费用.
		return Double.parseDouble(costTxt.substring(2, costTxt.indexOf("元")));
	}
}
