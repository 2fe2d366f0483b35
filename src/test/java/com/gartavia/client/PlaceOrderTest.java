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
	private final Context ctx = RuntimeEnvironment.getApplication();

	@org.junit.Before
	public void dbg() { org.robolectric.shadows.ShadowLog.stream = System.out; }

	@Test
	public void sendOrderPickedOnMapPaidByBalance() {
		String phone = "13900660001";
		MainActivity main = form(phone, "100", 0);
		pickStartAndEnd(main);
		String fee = text(main, R.id.cost_txt);
		assertTrue(fee, fee.matches("费用\\d+\\.\\d+元，里程\\d+\\.\\d公里"));

		main.findViewById(R.id.set_receive_num).performClick();
		child(main, com.gartavia.client.view.EnterUserNumDialog.class, d -> {
			((EditText) d.findViewById(R.id.enter_text)).setText("13900669001");
			d.findViewById(R.id.submit).performClick();
		});
		main.findViewById(R.id.other_condition_layout).performClick();
		child(main, SendConditionActivity.class, s -> {
			s.findViewById(R.id.rb_line1).performClick();
			s.findViewById(R.id.activity_send_condition_btn_makesure).performClick();
		});
		assertEquals("#蛋糕#", text(main, R.id.beizhu));

		Order order = payByBalance(main);
		JsonObject x = TestSupport.backend().order(order.getSku());
		assertEquals("2", x.get("state").getAsString());
		assertEquals("二七广场(郑州市二七区解放路与正兴街交叉口)", x.get("start").getAsString());
		assertEquals("郑州东站(金水区心怡路)", x.get("end").getAsString());
		assertEquals("2号门", x.get("endAddr2").getAsString());
		assertEquals("13900669001", x.get("phone").getAsString());
		assertEquals("#蛋糕#", x.get("remark").getAsString());
		assertEquals(feeOf(fee), x.get("total").getAsDouble(), 0.001);
		// first paid order: the stand-in's first-order cut of 3 yuan
		double balance = 100 - (x.get("total").getAsDouble() - 3);
		assertEquals(balance, TestSupport.backend().user(phone).get("balance").getAsDouble(), 0.001);
		TestSupport.idleUntil(() -> Double.parseDouble(FmPtUtils.getUserInfo(ctx).getBalance()) == balance, 5000);
	}

	@Test
	public void redPacketFromPayDialogAndPriceDetailIsTakenOff() {
		String phone = "13900660002";
		MainActivity main = form(phone, "100", 0);
		pickStartAndEnd(main);
		double fee = feeOf(text(main, R.id.cost_txt));

		main.findViewById(R.id.submit_order).performClick();
		Dialog sheet = paySheet();
		sheet.findViewById(R.id.activity_affirmorder_relayout_red).performClick();
		pickRedPacket(main);
		assertEquals("5元注册红包", ((TextView) sheet.findViewById(R.id.activity_affirmorder_tv_red)).getText().toString());
		assertEquals((fee - 5) + "元", ((TextView) sheet.findViewById(R.id.paydialog_ddsm_tstv)).getText().toString());
		sheet.cancel();

		// the fare detail opened with the packet in use, and the packet picked there again
		main.findViewById(R.id.cost_view).performClick();
		child(main, PriceDetailActivity.class, p -> {
			assertEquals("￥" + (fee - 5), ((TextView) p.findViewById(R.id.pay_money)).getText().toString());
			p.findViewById(R.id.activity_price_detail_to_red).performClick();
			pickRedPacket(p);
			p.onBackPressed();
		});
		assertTrue(text(main, R.id.cost_txt).startsWith("费用" + (fee - 5) + "元"));

		Order order = payByBalance(main);
		JsonObject x = TestSupport.backend().order(order.getSku());
		assertEquals("2", x.get("state").getAsString());
		assertEquals(5, x.get("couponAmount").getAsDouble(), 0.001);
		assertEquals(100 - (fee - 5 - 3), TestSupport.backend().user(phone).get("balance").getAsDouble(), 0.001);
	}

	@Test
	public void shortBalanceLeavesTheOrderUnpaid() {
		String phone = "13900660003";
		MainActivity main = form(phone, null, 0);
		pickStartAndEnd(main);
		main.findViewById(R.id.submit_order).performClick();
		Dialog sheet = paySheet();
		sheet.findViewById(R.id.paydialog_relative_balancepaid).performClick();
		sheet.findViewById(R.id.paydialog_btn_makesurepay).performClick();
		TestSupport.idleUntil(() -> "失败:余额不足".equals(ShadowToast.getTextOfLatestToast()), 10000);

		assertNull(started(OrderDetailActivity.class));
		JsonObject orders = TestSupport.get("user/order/list?state=1&page=1&limit=10", cookie());
		assertEquals(1, orders.getAsJsonArray("orders").size());
		assertEquals(0.0, TestSupport.backend().user(phone).get("balance").getAsDouble(), 0.001);
	}

	@Test
	public void buyOrderByAlipayStandInStaysUnpaid() {
		String phone = "13900660004";
		MainActivity main = form(phone, "100", 2);
		assertEquals("未选择购买地址", text(main, R.id.cost_txt));
		main.findViewById(R.id.other_condition_layout).performClick();
		child(main, SendConditionActivity.class, s -> {
			((EditText) s.findViewById(R.id.activity_send_condition_et_shangpin)).setText("30");
			s.findViewById(R.id.activity_send_condition_btn_makesure).performClick();
		});
		assertEquals("商品价格30元", text(main, R.id.beizhu));
		main.findViewById(R.id.send_addr).performClick();
		child(main, SiteMapActivity.class, m -> search(m, "郑州东站", "2号门"));
		double fee = feeOf(text(main, R.id.cost_txt));

		main.findViewById(R.id.submit_order).performClick();
		Dialog sheet = paySheet();
		assertEquals(View.GONE, sheet.findViewById(R.id.paydialog_relative_balancepaid).getVisibility());
		sheet.findViewById(R.id.paydialog_relative_alipaid).performClick();
		sheet.findViewById(R.id.paydialog_btn_makesurepay).performClick();
		TestSupport.idleUntil(() -> "支付失败：6001".equals(ShadowToast.getTextOfLatestToast()), 10000);

		assertNull(started(OrderDetailActivity.class));
		JsonObject x = TestSupport.get("user/order/list?state=1&page=1&limit=10", cookie())
				.getAsJsonArray("orders").get(0).getAsJsonObject();
		assertEquals("2", x.get("type").getAsString());
		assertEquals(30, x.get("price").getAsDouble(), 0.001);
		assertEquals(fee, x.get("total").getAsDouble(), 0.001);
		assertEquals(100, TestSupport.backend().user(phone).get("balance").getAsDouble(), 0.001);
	}

	// ---------- the user's steps ----------

	/** Home screen of a signed-in user (credited), tab chosen on the slide bar, order form opened. */
	private MainActivity form(String phone, String credit, int tab) {
		TestSupport.signIn(ctx, phone);
		if (credit != null) {
			TestSupport.credit(phone, credit);
		}
		Robolectric.buildService(BaiduLBSService.class).create().startCommand(0, 1);
		TestSupport.idleFor(50);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.idleUntil(() -> MainActivity.mycityZone != null
				&& main.findViewById(R.id.get_runman).getVisibility() == View.VISIBLE, 5000);
		GBSlideBar bar = (GBSlideBar) main.findViewById(R.id.gbslidebar);
		float x = bar.getWidth() * (tab + 0.5f) / 5, y = bar.getHeight() / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		main.findViewById(R.id.get_runman).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.activity_new_first_lineaLayout_1).getVisibility());
		return main;
	}

	/** Start: detail screen → map picker's nearby list; end: map picker's search. Waits for the fee. */
	private void pickStartAndEnd(MainActivity main) {
		main.findViewById(R.id.send_addr).performClick();
		child(main, SiteAddTwoActivity.class, two -> {
			two.findViewById(R.id.site_map_specific).performClick();
			child(two, SiteMapActivity.class, m -> {
				ListView near = (ListView) m.findViewById(R.id.activity_site_map_listview_view);
				TestSupport.idleUntil(() -> near.getAdapter() != null && near.getAdapter().getCount() > 0, 5000);
				near.performItemClick(null, 0, 0);
				child(m, SiteAddActivity.class, a -> {
					((EditText) a.findViewById(R.id.site_add_infov)).setText("1号楼");
					a.findViewById(R.id.site_ok).performClick();
				});
			});
		});
		assertEquals("二七广场(郑州市二七区解放路与正兴街交叉口)", text(main, R.id.send_address));
		assertEquals("1号楼", text(main, R.id.send_info));
		main.findViewById(R.id.receive_addr).performClick();
		child(main, SiteMapActivity.class, m -> search(m, "郑州东站", "2号门"));
		assertEquals("郑州东站(金水区心怡路)", text(main, R.id.receive_address));
		TestSupport.idleUntil(() -> text(main, R.id.cost_txt).startsWith("费用"), 5000);
	}

	/** In the map picker: search, take the first suggestion, confirm its bubble, add a detail line. */
	private void search(SiteMapActivity m, String key, String detail) {
		((EditText) m.findViewById(R.id.activity_site_map_serchedit)).setText(key);
		TestSupport.idleUntil(() -> m.mapw != null && m.mapw.isShowing(), 5000);
		ListView list = (ListView) m.mapw.getContentView().findViewById(R.id.popup_map_address_list);
		list.performItemClick(null, 0, 0);
		PopupWindow bubble = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		bubble.getContentView().findViewById(R.id.easy_dialog_map_linearlayout_view).performClick();
		child(m, SiteAddActivity.class, a -> {
			((EditText) a.findViewById(R.id.site_add_infov)).setText(detail);
			a.findViewById(R.id.site_ok).performClick();
		});
	}

	private void pickRedPacket(Activity from) {
		child(from, AffirmRedActivity.class, r -> {
			ListView list = (ListView) r.findViewById(R.id.activity_my_red_evealope_mylistView_view);
			TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000);
			list.performItemClick(null, 0, 0);
		});
	}

	/** Submits, pays by balance; returns the order OrderDetailActivity was opened with. */
	private Order payByBalance(MainActivity main) {
		// past the 1 s GET cache, so the profile after paying is fetched afresh
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		main.findViewById(R.id.submit_order).performClick();
		Dialog sheet = paySheet();
		sheet.findViewById(R.id.paydialog_relative_balancepaid).performClick();
		sheet.findViewById(R.id.paydialog_btn_makesurepay).performClick();
		Intent[] detail = new Intent[1];
		TestSupport.idleUntil(() -> (detail[0] = started(OrderDetailActivity.class)) != null, 10000);
		Order order = (Order) detail[0].getSerializableExtra("order");
		assertEquals(order.getSku(), detail[0].getStringExtra("orderSku"));
		assertFalse(sheet.isShowing());
		return order;
	}

	// ---------- plumbing ----------

	private static Dialog paySheet() {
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
		TestSupport.idleFor(20);
		ShadowActivity.IntentForResult f = shadowOf(parent).getNextStartedActivityForResult();
		while (f != null && !f.intent.getComponent().getClassName().equals(type.getName())) {
			f = shadowOf(parent).getNextStartedActivityForResult();
		}
		assertTrue(type.getSimpleName() + " not started", f != null);
		T c = Robolectric.buildActivity(type, f.intent).setup().get();
		act.accept(c);
		TestSupport.idleFor(20);
		shadowOf(parent).receiveResult(f.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		TestSupport.idleFor(20);
	}

	/** The last activity of that class started (not for a result), or null. */
	private Intent started(Class<?> type) {
		Intent i, hit = null;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			hit = type.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()) ? i : hit;
		}
		return hit;
	}

	private String cookie() {
		return com.x.utils.SPUtils.get(ctx, com.gartavia.client.utils.FmptConstant.COOKIE);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static double feeOf(String costTxt) {
		return Double.parseDouble(costTxt.substring(2, costTxt.indexOf("元")));
	}
}
