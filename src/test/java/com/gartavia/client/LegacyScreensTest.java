/*
 * Checks older screens under Robolectric against the test backend: the HToSendActivity form
 * through AffirmOrderActivity to a balance payment, SiteActivity's search returning a place and
 * its detail line, EatingDetailActivity's buy button opening MainActivity on a slide-bar tab, and
 * FragmentMe and FragmentOrder hosted in a bare FragmentActivity. No child screen is really
 * launched: each test reads the intent its parent started, builds that activity itself, and hands
 * its result back with receiveResult. What the screens sent is confirmed by reading orders and
 * balances straight from the backend.
 */
package com.gartavia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnolia.WheelView;
import com.gartavia.client.fragment.FragmentMe;
import com.gartavia.client.fragment.FragmentOrder;
import com.gartavia.client.jsonbean.Order;
import com.gartavia.client.utils.FmptConstant;
import com.gartavia.client.wxapi.EatingDetailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.x.utils.SPUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Screens of older versions: 帮我送 → 确认订单, the AMap address picker, a shop's "在这儿买", and the tab pages
 * 我的 / 订单 hosted by a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a site row of the form and answers its SiteActivity request with a pick. */
	private static void pick(Activity form, int row, String site, String detail, String lat, String lng) {
		// The row tap must start SiteActivity for a result; its reply is built here instead of
		// running that screen.
		form.findViewById(row).performClick();
		ShadowActivity.IntentForResult req = shadowOf(form).getNextStartedActivityForResult();
		// the request stays on the started-activities list too: drop it, so a later wait for a started
		// activity waits for a new one
		shadowOf(form).clearNextStartedActivities();
		assertEquals(SiteActivity.class.getName(), req.intent.getComponent().getClassName());
		// All extras are strings, coordinates included, and every pick is placed in city code
		// "0371".
		Intent data = new Intent().putExtra("site_info", site).putExtra("site_add_info", detail)
				.putExtra("latitude", lat).putExtra("longitude", lng).putExtra("cityCode", "0371");
		shadowOf(form).receiveResult(req.intent, req.requestCode, data);
	}

	@Test
	public void sendFormCreatesAnOrderThatAffirmPaysByBalance() {
		Context ctx = RuntimeEnvironment.getApplication();
		String phone = "13900130001";
		TestSupport.signIn(ctx, phone);
		TestSupport.credit(phone, "100");

		HToSendActivity send = Robolectric.buildActivity(HToSendActivity.class).setup().get();
		pick(send, R.id.to_site_j, "郑州火车站", "2号出口", "34.7460", "113.6580");
		pick(send, R.id.to_site_s, "二七广场", "德化街5号", "34.7535", "113.6645");
		assertEquals("二七广场", text(send, R.id.site_s_tstv));
		// The fee label formatted with "0"; once the text differs from it the quote for both
		// picked sites has arrived (waiting up to 10 s).
		String noFee = send.getString(R.string.s_zj, "0");
		TestSupport.idleUntil(() -> !text(send, R.id.zj_tstv).equals(noFee), 10000);

		((EditText) send.findViewById(R.id.phoneNumEdtv)).setText("13900130009");
		((EditText) send.findViewById(R.id.remarkEdtv)).setText("一盒蛋糕");
		send.findViewById(R.id.send_appointment).performClick();
		PopupWindow time = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// tomorrow on the date wheel, then the popup's own OK: the order is booked for that day
		((WheelView) ((ViewGroup) time.getContentView().findViewById(R.id.dp_test)).getChildAt(0)).setCurrentItem(1);
		time.getContentView().findViewById(R.id.tv_ok).performClick();
		// The popup's own OK must close it after setting the date.
		assertFalse(time.isShowing());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		send.findViewById(R.id.send_im_order).performClick();
		TestSupport.idleUntil(() -> shadowOf(send).peekNextStartedActivity() != null, 10000);
		Intent next = shadowOf(send).getNextStartedActivity();
		assertEquals(AffirmOrderActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(send.isFinishing());
		// orderBack carries the created order as JSON; its sku is the key for the backend lookups
		// below.
		String sku = JsonParser.parseString(next.getStringExtra("orderBack")).getAsJsonObject().get("sku").getAsString();
		JsonObject order = TestSupport.backend().order(sku);
		// State "1" is the created, unpaid order; after paying it must be "2".
		assertEquals("1", order.get("state").getAsString());
		assertEquals("一盒蛋糕", order.get("remark").getAsString());
		assertEquals("2", order.get("sendType").getAsString());
		// bookAt must start with tomorrow's date in yyyy-MM-dd form followed by a space, matching
		// the wheel's second date.
		assertTrue(order.get("bookAt").getAsString().startsWith(new SimpleDateFormat("yyyy-MM-dd ").format(tomorrow.getTime())));
		// Keeps only digits and dots of the label, so a label such as 共12.50元 gives 12.50;
		// compareTo ignores scale, so it equals a shipping of 12.5.
		BigDecimal shown = new BigDecimal(text(send, R.id.zj_tstv).replaceAll("[^0-9.]", ""));
		assertEquals(0, shown.compareTo(new BigDecimal(order.get("shipping").getAsString())));

		AffirmOrderActivity affirm = Robolectric.buildActivity(AffirmOrderActivity.class, next).setup().get();
		String total = order.get("total").getAsString();
		assertEquals("￥" + total, text(affirm, R.id.amountpayable));
		assertEquals("郑州火车站2号出口", text(affirm, R.id.start_tstv));
		// The first-order discount line is loaded asynchronously and awaited up to 10 s.
		TestSupport.idleUntil(() -> text(affirm, R.id.sdyh_tstv).equals("首次立减3元"), 10000);

		affirm.findViewById(R.id.send_to_pay).performClick();
		TestSupport.idleUntil(() -> shadowOf(affirm).peekNextStartedActivity() != null, 10000);
		Intent detail = shadowOf(affirm).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(sku, detail.getStringExtra("orderSku"));
		assertEquals("2", TestSupport.backend().order(sku).get("state").getAsString());
		BigDecimal left = new BigDecimal(TestSupport.backend().user(phone).get("balance").getAsString());
		// With 100 credited and 3 taken off this first paid order, the balance left must be 103
		// minus the total: a total of 15 leaves 88.
		assertEquals(0, new BigDecimal("103").subtract(new BigDecimal(total)).compareTo(left));
	}

	@Test
	public void siteActivityHandsTheSearchedPlaceWithItsDetailBackToTheForm() {
		// No user is signed in here; only the address flow between the three screens is checked.
		HToSendActivity send = Robolectric.buildActivity(HToSendActivity.class).setup().get();
		send.findViewById(R.id.to_site_s).performClick();
		ShadowActivity.IntentForResult toSite = shadowOf(send).getNextStartedActivityForResult();

		SiteActivity site = Robolectric.buildActivity(SiteActivity.class, toSite.intent).setup().get();
		assertFalse(text(site, R.id.site_location).isEmpty());
		AutoCompleteTextView search = (AutoCompleteTextView) site.findViewById(R.id.site_searchedit);
		search.setText("二七");
		// Typing starts the suggestion lookup; the adapter appears only when results come back, so
		// both null and empty are awaited.
		TestSupport.idleUntil(() -> search.getAdapter() != null && search.getAdapter().getCount() > 0, 5000);
		assertEquals("二七广场", search.getAdapter().getItem(0));
		// The listener is invoked directly for position 0, the 二七广场 suggestion checked above.
		search.getOnItemClickListener().onItemClick(null, null, 0, 0);
		TestSupport.idleUntil(() -> shadowOf(site).peekNextStartedActivityForResult() != null, 5000);
		ShadowActivity.IntentForResult toAdd = shadowOf(site).getNextStartedActivityForResult();
		assertEquals(SiteAddActivity.class.getName(), toAdd.intent.getComponent().getClassName());

		SiteAddActivity add = Robolectric.buildActivity(SiteAddActivity.class, toAdd.intent).setup().get();
		((EditText) add.findViewById(R.id.site_add_infov)).setText("3号楼2单元");
		add.findViewById(R.id.site_ok).performClick();
		// SiteAddActivity's result is passed to SiteActivity, which must then finish with
		// REQUEST_SITE and forward place and detail.
		shadowOf(site).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

		assertTrue(site.isFinishing());
		assertEquals(SiteActivity.REQUEST_SITE, shadowOf(site).getResultCode());
		Intent picked = shadowOf(site).getResultIntent();
		// The same result code and intent go on to the form, which must show the place in
		// site_s_tstv and the typed detail in site_s_add_tstv.
		shadowOf(send).receiveResult(toSite.intent, shadowOf(site).getResultCode(), picked);
		assertEquals("二七广场", text(send, R.id.site_s_tstv));
		assertEquals("3号楼2单元", text(send, R.id.site_s_add_tstv));
		assertNotNull(picked.getStringExtra("latitude"));
	}

	@Test
	public void buyHereOpensTheHomeScreenOnTheBuyTabWithTheShopAddress() {
		TestSupport.signIn(RuntimeEnvironment.getApplication(), "13900130003");
		EatingActivity eating = Robolectric.buildActivity(EatingActivity.class).setup().get();
		GridView grid = (GridView) eating.findViewById(R.id.gridView);
		// The grid holds 12 entries; position 1 must open the detail of 五顺斋烤鸭.
		assertEquals(12, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		Intent toDetail = shadowOf(eating).getNextStartedActivity();

		EatingDetailActivity detail = Robolectric.buildActivity(EatingDetailActivity.class, toDetail).setup().get();
		assertEquals("五顺斋烤鸭", text(detail, R.id.tv_weizhi));
		// The shop's address as shown, which the order panel must later receive both as an
		// argument and as its header.
		String address = text(detail, R.id.tv_dizhi);
		detail.findViewById(R.id.btn_xiadan).performClick();
		Intent toMain = shadowOf(detail).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
		// Gives MainActivity 300 ms to add the order_panel fragment from the incoming intent.
		TestSupport.idleFor(300);
		Fragment panel = main.getSupportFragmentManager().findFragmentById(R.id.order_panel);
		assertEquals(address, panel.getArguments().getString("address"));
		assertEquals(address, ((TextView) panel.getView().findViewById(R.id.address_title)).getText().toString());
		// The slide bar must sit on position 2 when opened from a shop.
		assertEquals(2, slideBarPosition(main.findViewById(R.id.gbslidebar)));
	}

	private static FragmentActivity host(Fragment f) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// executePendingTransactions makes the fragment's view exist at once, so the caller can
		// look up its views right after host() returns.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	@Test
	public void hostedMeGridAndOrderTabsOpenTheirScreens() {
		Context ctx = RuntimeEnvironment.getApplication();
		String phone = "13900130004";
		// The account name from sign-in is what FragmentMe must show in user_name.
		String account = TestSupport.signIn(ctx, phone).get("account").getAsString();
		TestSupport.credit(phone, "50");
		String cookie = SPUtils.get(ctx, FmptConstant.COOKIE);
		// The order is created and paid through the backend with the session cookie rather than
		// through screens, so the orders tab has a known paid order to list.
		String sku = TestSupport.post("user/order/create", "{\"position\":{\"cityCode\":\"0371\"},\"order\":{\"type\":1,"
				+ "\"start\":\"郑州火车站\",\"startLatitude\":\"34.746\",\"startLongitude\":\"113.658\",\"end\":\"二七广场\","
				+ "\"endLatitude\":\"34.7535\",\"endLongitude\":\"113.6645\",\"phone\":\"13900130049\"}}", cookie)
				.getAsJsonObject("order").get("sku").getAsString();
		TestSupport.post("user/pay", "{\"sku\":\"" + sku + "\",\"payType\":1}", cookie);

		FragmentActivity me = host(new FragmentMe());
		assertEquals(account, text(me, R.id.user_name));
		GridView grid = (GridView) me.findViewById(R.id.me_grdv_2);
		// FragmentMe's second grid has 3 entries; entry 1 opens MeSiteActivity.
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		assertEquals(MeSiteActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());

		FragmentActivity orders = host(new FragmentOrder());
		// FragmentOrder builds its pages later, so the list view is awaited before it is cast.
		TestSupport.idleUntil(() -> orders.findViewById(R.id.zxsite_lstv) != null, 5000);
		PullToRefreshListView waiting = (PullToRefreshListView) orders.findViewById(R.id.zxsite_lstv);
		ListView list = waiting.getRefreshableView();
		// Waits for more than one adapter entry and taps position 1, which must be the order
		// created above, passed to OrderDetailActivity as a serializable Order.
		TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 10000);
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(orders).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(sku, ((Order) detail.getSerializableExtra("order")).getSku());
	}

	private static int slideBarPosition(Object bar) {
		try {
			// Reads the private mCurrentPosition field by reflection; any reflective failure
			// becomes an IllegalStateException so the test fails with its cause.
			java.lang.reflect.Field f = bar.getClass().getDeclaredField("mCurrentPosition");
			f.setAccessible(true);
			return f.getInt(bar);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
