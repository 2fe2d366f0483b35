/*
 * Drives the wallet screens against the local backend through Robolectric. Each test signs in its
 * own phone, because server state lives on across tests. Each next screen is built from the Intent
 * that the previous screen started, so its extras are carried over. Lists and toasts that are
 * filled from HTTP callbacks are awaited with TestSupport.idleUntil. The private helpers unwrap
 * list adapters, render single rows and click with a looper run, so that assertions see data rows
 * and debounced clicks keep working.
 */
package com.gartavia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import org.robolectric.RuntimeEnvironment;

import com.gartavia.client.utils.FmptConstant;
import com.gartavia.client.view.CustomDialog;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.x.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 13 and 14: wallet balance, recharge and bill; red envelopes, list and bind. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Test
	public void balanceBillAndBoundCoupon() {
		Context ctx = RuntimeEnvironment.getApplication();
		// A phone used by no other test, since users persist in the shared server.
		String phone = "13900890101";
		TestSupport.signIn(ctx, phone);
		// Read back as signIn stored it, the raw Set-Cookie value.
		String cookie = SPUtils.get(ctx, FmptConstant.COOKIE);
		// The 100 credit funds the balance payment below and becomes the bill's older row.
		TestSupport.credit(phone, "100");
		JsonObject order = TestSupport.post("user/order/create", "{\"position\":{\"cityCode\":\"268\"},\"order\":{"
				+ "\"type\":\"1\",\"start\":\"郑州市金水路1号\",\"end\":\"郑州市金水路9号\",\"phone\":\"13900890102\","
				+ "\"startLatitude\":\"34.7466\",\"startLongitude\":\"113.6254\",\"endLatitude\":\"34.7500\","
				+ "\"endLongitude\":\"113.6300\",\"tip\":\"0\"}}", cookie).getAsJsonObject("order");
		// The order's sku, as created above, is paid with payType 1 and no coupon.
		JsonObject paid = TestSupport.post("user/pay",
				"{\"sku\":\"" + order.get("sku").getAsString() + "\",\"payType\":1,\"coupon\":\"\"}", cookie);
		assertEquals(0, paid.get("state").getAsInt());
		// The balance after payment is read from the server and kept as a string, to compare with
		// the shown text.
		String balance = TestSupport.backend().user(phone).get("balance").getAsString();
		// Proves the payment took money from the balance.
		assertNotEquals("100.00", balance);

		// wallet → balance: the stored user says 0.00, the profile refresh shows the stand-in's balance
		WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		click(wallet.findViewById(R.id.w_balancev));
		// next() asserts which activity the click started and hands over its Intent.
		WBalanceActivity wb = Robolectric.buildActivity(WBalanceActivity.class, next(wallet, WBalanceActivity.class))
				.setup().get();
		TextView shown = (TextView) wb.findViewById(R.id.balance_tstv);
		TestSupport.idleUntil(() -> (balance + "元").equals(shown.getText().toString()), 5000);

		// balance → bill: the payment (newest first) and the credit
		click(wb.findViewById(R.id.w_mxBalance));
		WalletDetailActivity detail = Robolectric.buildActivity(WalletDetailActivity.class,
				next(wb, WalletDetailActivity.class)).setup().get();
		ListView bills = ((PullToRefreshListView) detail.findViewById(R.id.wdetail_lstv)).getRefreshableView();
		// Exactly two rows: the payment and the credit.
		TestSupport.idleUntil(() -> count(bills) == 2, 5000);
		// Only the prefix is checked, because the paid amount depends on the order's price.
		assertTrue(row(bills, 0, R.id.bill_content).startsWith("支付（账户余额）"));
		assertEquals("充值（支付宝）100.00元", row(bills, 1, R.id.bill_content));

		// wallet → red envelopes: the sign-up one; bind HB000002 → listed as usable
		click(wallet.findViewById(R.id.w_couponv));
		ActivityController<MyRedEnvelopeActivity> red = Robolectric.buildActivity(MyRedEnvelopeActivity.class,
				next(wallet, MyRedEnvelopeActivity.class)).setup();
		ListView usable = (ListView) red.get().findViewById(R.id.activity_my_red_evealope_mylistView_view);
		// One usable coupon, the one issued at first sign-in.
		TestSupport.idleUntil(() -> count(usable) == 1, 5000);
		click(red.get().findViewById(R.id.redenvelopeexplain));
		// The explain link opens a WebViewActivity whose url extra ends with this page path.
		assertTrue(next(red.get(), WebViewActivity.class).getStringExtra("url").endsWith("views/webview/red.html"));
		click(red.get().findViewById(R.id.activity_my_red_envelope_tv_binding));
		// Pausing the list screen makes resume() below run the lifecycle that the test relies on
		// to reload the coupons.
		red.pause();
		BindingRedActivity bind = Robolectric.buildActivity(BindingRedActivity.class,
				next(red.get(), BindingRedActivity.class)).setup().get();
		((EditText) bind.findViewById(R.id.activity_binding_red_et_xuliehao)).setText("HB000002");
		click(bind.findViewById(R.id.activity_binding_red_btn_binding));
		// Other dialogs may be the latest while the request runs, so the wait is for a
		// CustomDialog in particular.
		TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog, 5000);
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(done.isShowing());
		click(done.findViewById(R.id.custom_dialog_view_tv_cancel));
		// Closing the dialog must also finish the binding screen.
		assertTrue(bind.isFinishing());
		// Advances the paused looper's clock by 2 s, so delayed posts run before the list screen
		// resumes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		red.resume();
		TestSupport.idleUntil(() -> count(usable) == 2, 5000);
		assertEquals("2", ((TextView) red.get().findViewById(R.id.activity_my_red_envelope_tv_redNumber)).getText().toString());
		// The two usable coupons come in no fixed order, so the bound one is found by its type;
		// when row 0 is not it, the assertions check row 1.
		int bound = row(usable, 0, R.id.red_type).equals("线下活动") ? 0 : 1;
		assertEquals("线下活动", row(usable, bound, R.id.red_type));
		assertEquals("10", row(usable, bound, R.id.money));
		assertEquals("跑腿费满30元可用", row(usable, bound, R.id.overmoney));
	}

	@Test
	public void rechargeUnder100RefusedAndUnpaidAlipayLeavesBalance() {
		Context ctx = RuntimeEnvironment.getApplication();
		String phone = "13900890103";
		TestSupport.signIn(ctx, phone);
		// Built without an Intent, as when the recharge screen is opened directly.
		WBalanceCZActivity cz = Robolectric.buildActivity(WBalanceCZActivity.class).setup().get();
		assertEquals(View.GONE, cz.findViewById(R.id.activity_wbalancecz_edittext_view).getVisibility());
		// Paying before a tile is chosen must be refused with a toast.
		click(cz.findViewById(R.id.to_zf));
		assertEquals("充值金额不能小于100元", ShadowToast.getTextOfLatestToast());

		// the 300 tile, tapped after the 100 tile, is the amount paid
		click(cz.findViewById(R.id.x100_v));
		click(cz.findViewById(R.id.x300_v));
		click(cz.findViewById(R.id.to_zf));
		// The payment flow ends with a failure toast; the test waits for that result from the
		// payment callback.
		TestSupport.idleUntil(() -> "支付失败：6001".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// The first PayTask log entry holds the order string, and its total fee proves that the
		// last tile tapped decides the amount.
		assertTrue(ShadowLog.getLogsForTag("PayTask").get(0).msg.contains("total_fee=\"300.00\""));
		assertFalse(cz.isFinishing());
		// No stub/credit?trade= call completes the pending recharge, so the server balance stays
		// unchanged.
		assertEquals("0.00", TestSupport.backend().user(phone).get("balance").getAsString());

		((EditText) cz.findViewById(R.id.activity_wbalancecz_edittext_view)).setText("3000000000");
		assertEquals(View.GONE, cz.findViewById(R.id.activity_wbalancecz_tv_money).getVisibility());
	}

	@Test
	public void unknownCouponCodeIsRefused() {
		Context ctx = RuntimeEnvironment.getApplication();
		TestSupport.signIn(ctx, "13900890104");
		String cookie = SPUtils.get(ctx, FmptConstant.COOKIE);
		BindingRedActivity bind = Robolectric.buildActivity(BindingRedActivity.class).setup().get();
		((EditText) bind.findViewById(R.id.activity_binding_red_et_xuliehao)).setText("HB999999");
		click(bind.findViewById(R.id.activity_binding_red_btn_binding));
		// The toast shows the message the server returns for an unknown code.
		TestSupport.idleUntil(() -> "红包码不存在".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// No success dialog appears after a refused code.
		assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);
		// state 2 lists usable coupons, and limit -1 and over -1 remove the page and fee filters,
		// so only the sign-up coupon is counted.
		assertEquals(1, TestSupport.get("user/coupon/list?page=1&limit=-1&state=2&over=-1", cookie)
				.getAsJsonArray("coupons").size());
	}

	private static Intent next(Activity from, Class<?> expected) {
		// getNextStartedActivity removes the Intent from the queue and gives null when nothing was
		// started, which then fails at getComponent.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	private static ListAdapter adapter(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// A ListView with header or footer views wraps its adapter, and the wrapper's count
		// includes those views; unwrapping counts data rows only.
		return a instanceof WrapperListAdapter ? ((WrapperListAdapter) a).getWrappedAdapter() : a;
	}

	private static int count(ListView lv) {
		// A list with no adapter yet counts as 0, so idleUntil keeps polling instead of failing.
		return adapter(lv) == null ? 0 : adapter(lv).getCount();
	}

	private static String row(ListView lv, int i, int id) {
		// A null convertView makes the adapter inflate a fresh row, so the text is read without
		// laying out the list.
		View v = adapter(lv).getView(i, null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A click, then the main looper runs (ButterKnife's debounce re-enables clicks through a post). */
	private static void click(View v) {
		// performClick returns true only when the view has a click listener, so a view that was
		// never bound fails here.
		assertTrue(v.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
