/*
 * Drives the batch-order screens of a shop user against the backend from TestSupport, with three
 * cases. A batch of two receivers is booked for tomorrow and paid by balance. A paid batch is
 * cancelled and refunded. A user who is not a shop gets no batch entries. Screens are followed by
 * taking each started intent and building the activity it names (next). Map picks are answered by
 * pick with a fixed result, so SiteMapActivity never runs. Server answers arrive later, so every
 * check first waits with TestSupport.idleUntil and then compares the screen with the backend's
 * stored order and user.
 */
package com.gartavia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalDialog;
import com.gartavia.client.jsonbean.Order;
import com.gartavia.client.service.BaiduLBSService;
import com.gartavia.client.utils.FmptConstant;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.x.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNumberPicker;
import org.robolectric.shadows.ShadowToast;

/** Batch orders of a shop user: side menu → sender → receivers → price → pay by balance → detail; cancel. */
@RunWith(RobolectricTestRunner.class)
public class BatchOrdersTest {
	/**
	 * The application context, used for sign-in and for reading the saved cookie through SPUtils.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void shopUserPaysABatchOfTwoByBalance() {
		String phone = "13900120001";
		// Signed in as a shop with 200 on balance. The last balance check subtracts the price
		// shown from this 200.
		MainActivity main = openMain(phone, true, "200");
		assertEquals(View.VISIBLE, main.findViewById(R.id.slid_batch).getVisibility());
		main.findViewById(R.id.slid_batch_slid).performClick();
		BatchOrderFirstActivity first = next(main, BatchOrderFirstActivity.class);

		// This click starts the map request for the sender; pick answers it with the station
		// address and coordinates.
		first.findViewById(R.id.activity_my_adress_linearbox_adress).performClick();
		pick(first, "郑州火车站", "二马路82号", "113.6580", "34.7460");
		((EditText) first.findViewById(R.id.activity_main_adress_phoneNumEdtv_view)).setText(phone);
		first.findViewById(R.id.activity_my_adress_btn_makesure).performClick();
		BatchOrdersActivity orders = next(first, BatchOrdersActivity.class);

		ListView list = (ListView) orders.findViewById(R.id.activity_batch_orders_listView_view);
		// The last argument is the row count expected once the receiver is added: 1, then 2.
		addReceiver(orders, "二七广场", "113.6650", "34.7560", "13900120091", 1);
		addReceiver(orders, "郑州东站", "113.7720", "34.7600", "13900120092", 2);
		TextView pay = (TextView) orders.findViewById(R.id.activity_batch_orders_tv_money);
		// Waits for both rows and a non-empty price, then keeps the price text. If it reads 25.50,
		// the pay sheet must show 25.50 and the balance must end at 174.50.
		TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2 && pay.getText().length() > 0, 10000);
		String shown = pay.getText().toString();

		// booked for 明天 on the time picker; the reminder's 确定 opens the pay sheet
		orders.findViewById(R.id.activity_batch_orders_tv_time).performClick();
		View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		NumberPicker day = firstNumberPicker(picker);
		// Index of the 明天 label among the day picker's displayed values.
		int tomorrow = Arrays.asList(day.getDisplayedValues()).indexOf("明天");
		day.setValue(tomorrow);
		((ShadowNumberPicker) Shadow.extract(day)).getOnValueChangeListener().onValueChange(day, 0, tomorrow);
		assertTrue(clickText(picker, "确定"));
		orders.findViewById(R.id.activity_batch_orders_btn_commit).performClick();
		// Commit first shows a NormalDialog reminder, and only its 确定 opens the pay sheet.
		TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog, 10000);
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		// The pay sheet is recognised by its confirm-pay button, since the latest dialog may still
		// be the reminder.
		TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.paydialog_btn_makesurepay) != null, 10000);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertEquals(shown, ((TextView) sheet.findViewById(R.id.paydialog_ddsm_tstv)).getText().toString());
		// Picks the pay option this test expects to be the balance; the balance check below
		// confirms it.
		sheet.findViewById(R.id.paydialog_rdbt_1).performClick();
		sheet.findViewById(R.id.paydialog_btn_makesurepay).performClick();
		TestSupport.idleUntil(() -> shadowOf(orders).peekNextStartedActivity() != null, 10000);
		Intent toDetail = shadowOf(orders).getNextStartedActivity();
		assertEquals(BatchOrdersDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		// The batch screen finishes itself once it has started the detail screen.
		assertTrue(orders.isFinishing());
		Order paid = (Order) toDetail.getSerializableExtra("order");
		// After payment the backend holds state 2 for the order. The cancel test expects 7 once an
		// order is cancelled.
		assertEquals("2", TestSupport.backend().order(paid.getSku()).get("state").getAsString());
		Calendar next = Calendar.getInstance();
		next.add(Calendar.DAY_OF_MONTH, 1);
		// Only the date part is compared, as yyyy-MM-dd followed by a space, so the time chosen on
		// the picker does not matter.
		assertTrue(TestSupport.backend().order(paid.getSku()).get("bookAt").getAsString()
				.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(next.getTime()) + " "));
		// Doubles are compared with a 0.001 tolerance. The balance must drop by exactly the price
		// shown.
		assertEquals(200.0 - Double.parseDouble(shown),
				TestSupport.backend().user(phone).get("balance").getAsDouble(), 0.001);

		ActivityController<BatchOrdersDetailActivity> c = Robolectric.buildActivity(BatchOrdersDetailActivity.class, toDetail).setup();
		ListView rows = (ListView) c.get().findViewById(R.id.activity_batch_orders_detail_listview_view);
		TestSupport.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2, 10000);
		for (int i = 0; i < 2; i++) {
			// getView with a null convertView inflates a fresh row, so row contents can be read
			// without laying out the ListView.
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals("待接单", ((TextView) row.findViewById(R.id.dingdanlist_piliangdan_item_tv_time)).getText().toString());
			// Receivers were added in order, so row 0 carries the first receiver's phone and row 1
			// the second's.
			assertEquals("1390012009" + (i + 1),
					((TextView) row.findViewById(R.id.dingdanlist_piliangdan_item_tv_accepttTel)).getText().toString());
		}
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.activity_batch_orders_detail_relayout).getVisibility());
		c.pause().stop().destroy();
	}

	@Test
	public void cancellingAPaidBatchRefundsIt() {
		String phone = "13900120002";
		// Requested before sign-in so the user is registered as a shop, as openMain does when shop
		// is true.
		TestSupport.get("stub/shop?phone=" + phone, null);
		TestSupport.signIn(ctx, phone);
		TestSupport.credit(phone, "100");
		// The cookie saved by sign-in authorises the direct API calls below.
		String cookie = SPUtils.get(ctx, FmptConstant.COOKIE);
		// The batch is created and paid through the API rather than the screens, so the test
		// starts at the detail screen.
		JsonObject batch = TestSupport.post("user/order/create/batch", "{\"action\":\"OrderWrite\","
				+ "\"position\":{\"cityCode\":\"268\",\"mapType\":\"2\"},\"order\":{\"start\":\"郑州火车站\",\"fromPhone\":\""
				+ phone + "\",\"startAddr2\":\"\",\"startLongitude\":\"113.6580\",\"startLatitude\":\"34.7460\",\"end\":["
				+ "{\"addr\":\"二七广场\",\"addr1\":\"\",\"longitude\":\"113.6650\",\"latitude\":\"34.7560\",\"name\":\"\","
				+ "\"phone\":\"13900120093\",\"remark\":\"\",\"tip\":\"0\"}]}}", cookie).getAsJsonObject("batch");
		TestSupport.post("user/pay/batch", "{\"action\":\"OrderPay\",\"sku\":\"" + batch.get("sku").getAsString()
				+ "\",\"clientIp\":\"8.8.8.8\",\"payType\":1,\"payFrom\":1,\"openid\":\"\"}", cookie);
		// The order is parsed from the create answer, which predates payment. Its state is
		// therefore set to 2 locally to match what the backend holds after paying.
		Order order = new Gson().fromJson(batch.getAsJsonArray("orders").get(0), Order.class);
		order.setState("2");

		Intent intent = new Intent(ctx, BatchOrdersDetailActivity.class).putExtra("order", order);
		ActivityController<BatchOrdersDetailActivity> c = Robolectric.buildActivity(BatchOrdersDetailActivity.class, intent).setup();
		View cancel = c.get().findViewById(R.id.activity_batch_orders_detail_tv_cancelorder);
		// The cancel entry may only become visible after the detail screen has loaded, so the
		// click waits for it.
		TestSupport.idleUntil(() -> cancel.isShown(), 10000);
		cancel.performClick();
		TestSupport.idleUntil(() -> c.get().isFinishing(), 10000);
		assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
		// Cancelling moves the order to state 7 and returns the full 100 to the balance.
		assertEquals("7", TestSupport.backend().order(order.getSku()).get("state").getAsString());
		assertEquals(100.0, TestSupport.backend().user(phone).get("balance").getAsDouble(), 0.001);
		c.pause().stop().destroy();

		// my shop shows the refunded balance, not the one stored at login
		MyShopActivity shop = Robolectric.buildActivity(MyShopActivity.class).setup().get();
		TextView balance = (TextView) shop.findViewById(R.id.myshop_balance);
		// The expected text carries two decimals and the 元 suffix, for example 100.00元.
		TestSupport.idleUntil(() -> "100.00元".equals(balance.getText().toString()), 5000);
	}

	@Test
	public void batchEntriesHiddenForAUserWhoIsNoShop() {
		// Not a shop and no credit. Both the batch entry and the balance entry must stay hidden.
		MainActivity main = openMain("13900120003", false, null);
		assertEquals(View.GONE, main.findViewById(R.id.slid_batch).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.slid_umoney).getVisibility());
	}

	/**
	 * The order of steps matters. The shop stub comes before sign-in and the credit after it. Then
	 * the location service must yield a location, and MainActivity must match a city zone, before
	 * the screen is returned for clicks.
	 */
	private MainActivity openMain(String phone, boolean shop, String balance) {
		if (shop) {
			TestSupport.get("stub/shop?phone=" + phone, null);
		}
		TestSupport.signIn(ctx, phone);
		if (balance != null) {
			TestSupport.credit(phone, balance);
		}
		Robolectric.buildService(BaiduLBSService.class).create().startCommand(0, 1);
		TestSupport.idleUntil(() -> BaiduLBSService.getmLoation() != null, 10000);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.idleUntil(() -> MainActivity.mycityZone != null, 10000);
		return main;
	}

	/**
	 * Searches depth-first in child order and returns the first NumberPicker found, or null if
	 * there is none. The loop condition also stops at views that are not groups.
	 */
	private static NumberPicker firstNumberPicker(View v) {
		if (v instanceof NumberPicker) {
			return (NumberPicker) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			NumberPicker p = firstNumberPicker(((ViewGroup) v).getChildAt(i));
			if (p != null) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Searches depth-first for a shown TextView whose text equals label exactly and returns
	 * performClick's result. That result is true only when a click listener ran, and false is
	 * returned when nothing matches.
	 */
	private static boolean clickText(View v, String label) {
		if (v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.isShown()) {
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (clickText(((ViewGroup) v).getChildAt(i), label)) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		TestSupport.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 5000);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Answers the SiteMapActivity the screen just opened, as the map picker does (result 1002). */
	private static void pick(Activity a, String site, String detail, String lng, String lat) {
		// Consumes the pending for-result request that the click just made.
		Intent toMap = shadowOf(a).getNextStartedActivityForResult().intent;
		// the request stays on the started-activities list too: drop it, so a later wait for a started
		// activity waits for a new one
		shadowOf(a).clearNextStartedActivities();
		assertEquals(SiteMapActivity.class.getName(), toMap.getComponent().getClassName());
		Intent place = new Intent().putExtra("site_info", site).putExtra("site_add_info", detail)
				.putExtra("longitude", lng).putExtra("latitude", lat).putExtra("cityCode", "268");
		// 1002 is passed as the result code. Robolectric finds the request code from the toMap
		// intent.
		shadowOf(a).receiveResult(toMap, 1002, place);
	}

	/**
	 * Opens the add dialog and picks the receiver's site on the map. It then waits for the
	 * dialog's price and enters the phone. Finally it sends the receiver and waits for both the
	 * new row and a changed batch price.
	 */
	private static void addReceiver(BatchOrdersActivity orders, String site, String lng, String lat, String phone, int count) {
		orders.findViewById(R.id.activity_batch_orders_btn_add_receiptAdress).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.mydialog_site_s).performClick();
		pick(orders, site, "", lng, lat);
		TextView price = (TextView) d.findViewById(R.id.mydialog_zj_tstv);
		// The price label still ends with an unfilled %s until the price answer has been applied.
		TestSupport.idleUntil(() -> !price.getText().toString().endsWith("%s"), 10000);
		((EditText) d.findViewById(R.id.mydialog_phoneNumEdtv)).setText(phone);
		TextView pay = (TextView) orders.findViewById(R.id.activity_batch_orders_tv_money);
		// Kept so that the wait below can tell when the batch price has been updated.
		String before = pay.getText().toString();
		d.findViewById(R.id.send_im_order).performClick();
		ListView list = (ListView) orders.findViewById(R.id.activity_batch_orders_listView_view);
		// the row is listed at once; the batch price comes later, with order/batch/check's answer for the new list
		TestSupport.idleUntil(() -> list.getAdapter().getCount() == count && !pay.getText().toString().equals(before), 10000);
	}
}
