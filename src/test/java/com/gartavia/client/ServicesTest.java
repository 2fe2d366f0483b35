/*
 * Tests the home-services flow across ServiceFirstActivity, SerActivity, ServiceDetailActivity,
 * ServiceDetailNextActivity, ServiceListActivity, ServicePayActivity and CommentListActivity. The
 * first test walks the screens by building each activity that the previous one started. The other
 * tests create a booking directly at the backend with book(), then move it to matched, confirmed
 * or due through backend endpoints before opening the screen under test. Results are checked
 * against the user's service-order lists, read by list() with the cookie saved at sign-in. Dialog
 * buttons are found by their visible label with find(), which searches the view tree depth first.
 */
package com.gartavia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gartavia.client.service.BaiduLBSService;
import com.gartavia.client.slidebar.GBSlideBar;
import com.gartavia.client.utils.FmptConstant;
import com.gartavia.client.view.ServiceEvealutionDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.x.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;


/** Home services: categories → a service → book → matched → confirm → finish → rate; cancel; pay the rest. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	/**
	 * Set in setUp so each test uses the current Robolectric application.
	 */
	private Context ctx;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		// TestSupport's backend is reached once before any test signs in.
		TestSupport.backend();
	}

	@Test
	public void bookFollowFinishAndRateAService() throws Exception {
		TestSupport.signIn(ctx, "13900110001");
		Robolectric.buildService(BaiduLBSService.class).create().startCommand(0, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.idleFor(500);

		// the fifth slide-bar tab
		GBSlideBar bar = find(main.getWindow().getDecorView(), GBSlideBar.class, null);
		// 0.9 of the width falls inside the last fifth of the bar, 0.8 to 1.0, which is the fifth
		// tab.
		float x = bar.getWidth() * 0.9f, y = bar.getHeight() / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// next() waits for the bar's tab to start an activity, then builds that activity from the
		// started intent.
		ServiceFirstActivity first = (ServiceFirstActivity) next(main);
		// Focus is given by hand; the test then waits for the tab layout to fill in response.
		first.onWindowFocusChanged(true);
		TestSupport.idleUntil(() -> first.activityServiceFirstTabLayoutView.getTabCount() == 4, 5000);
		assertEquals("热门", first.activityServiceFirstTabLayoutView.getTabAt(0).getText().toString());

		// a hot item opens the service page, which books it
		AdapterView<?> grid = (AdapterView<?>) first.findViewById(R.id.fragment_service_view_hot_gridview);
		// The backend's hot category holds exactly two items, and the first is clicked.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		SerActivity web = (SerActivity) next(first);
		// The page URL is built from the pages.url system property plus the service's page path.
		assertEquals(System.getProperty("pages.url") + "views/weixin/serve/service11.html",
				shadowOf((WebView) web.findViewById(R.id.online_webview)).getLastLoadedUrl());
		web.findViewById(R.id.btn_xiadan).performClick();
		ServiceDetailActivity book = (ServiceDetailActivity) next(web);
		assertEquals("家电维修", book.activityServiceDetailTvTitle.getText().toString());

		// address from the map picker, phone from the number dialog, a remark
		book.activityServiceDetailLinearSiteS.performClick();
		Intent site = new Intent().putExtra("site_info", "金水路99号").putExtra("site_add_info", "3号楼2单元")
				.putExtra("longitude", "113.66").putExtra("latitude", "34.76").putExtra("cityCode", "268");
		// Result code 1002 and these extras are what the booking screen reads from its address
		// picker; the intent it started is handed back as the request.
		shadowOf(book).receiveResult(shadowOf(book).getNextStartedActivity(), 1002, site);
		TestSupport.idleFor(50); // ButterKnife's clicks are debounced until the looper runs
		book.activityServiceDetailEtPhoneNumEdtv.performClick();
		// The number dialog's result is simulated with RESULT_OK and a phone extra.
		shadowOf(book).receiveResult(shadowOf(book).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("phone", "13900110009"));
		book.activityServiceDetailEtRemarkEdtv.setText("空调不制冷");
		TestSupport.idleFor(50);
		book.activityServiceDetailBtnCommitorder.performClick();
		ServiceDetailNextActivity detail = (ServiceDetailNextActivity) next(book);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_service_detail_next_linearlayout_view).getVisibility());
		// List "2" must now hold the new order, with the phone, address and remark the form sent.
		JsonObject b = list("2").get(0).getAsJsonObject();
		assertEquals("13900110009", b.get("phone").getAsString());
		assertEquals("金水路99号", b.get("addr").getAsString());
		assertEquals("空调不制冷", b.get("remark").getAsString());

		// the stand-in matches a provider and pushes it: the screen shows the provider card
		String id = b.get("id").getAsString();
		// The backend is told to match a provider for this id, and a push for the same id is then
		// delivered so the screen reloads.
		TestSupport.get("stub/business/match?id=" + id, null);
		JPushInterface.deliverNotification(ctx, "{\"content_type\":\"businessmatch\",\"data\":{\"id\":" + id + "}}");
		TextView name = (TextView) detail.findViewById(R.id.fragment_matching_done_tv_name);
		// The provider's name fills asynchronously after the push, so the test waits until it is
		// non-empty.
		TestSupport.idleUntil(() -> name.getText().length() > 0, 5000);
		assertEquals("王师傅", name.getText().toString());

		// 确认上门, then the order is listed under 服务中
		TextView makeSure = (TextView) detail.findViewById(R.id.fragment_matching_done_tv_makesure);
		makeSure.performClick();
		click(ShadowDialog.getLatestDialog(), "确认上门");
		TestSupport.idleUntil(() -> makeSure.getText().toString().equals("服务完成"), 5000);
		// inService() fails unless the 服务中 tab lists exactly one order.
		inService();

		// 服务完成, paid offline; then 评价
		makeSure.performClick();
		click(ShadowDialog.getLatestDialog(), "线下支付,直接完成");
		TestSupport.idleUntil(() -> makeSure.getText().toString().trim().equals("评价"), 5000);
		// After the offline finish, list "4" shows the order in state "5".
		assertEquals("5", list("4").get(0).getAsJsonObject().get("state").getAsString());
		detail.findViewById(R.id.fragment_matching_done_tv_lookmore).performClick();
		// The reviews intent started by lookmore is kept, so CommentListActivity can be built from
		// it later.
		Intent more = shadowOf(detail).getNextStartedActivity();
		makeSure.performClick();
		ServiceEvealutionActivity rate = (ServiceEvealutionActivity) next(detail);
		// The fourth star is clicked, so the stored evaluation should be "4".
		rate.findViewById(R.id.evealution_grid_item_iv_view4).performClick();
		((EditText) rate.findViewById(R.id.activity_evealution_et_remarkEdtv)).setText("师傅很专业");
		rate.findViewById(R.id.activity_evealution_btn_commitpingjia).performClick();
		TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ServiceEvealutionDialog, 5000);
		click(ShadowDialog.getLatestDialog(), "确定");
		// The rating screen's result is handed back by hand with code 1; only then does makeSure
		// read 已评价.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, 1, shadowOf(rate).getResultIntent());
		assertEquals("已评价", makeSure.getText().toString());
		assertEquals("4", list("4").get(0).getAsJsonObject().get("evaluation").getAsString());

		// the provider's reviews list it
		CommentListActivity cl = Robolectric.buildActivity(CommentListActivity.class, more).setup().get();
		cl.onWindowFocusChanged(true);
		ListView reviews = (ListView) cl.findViewById(R.id.activity_comment_list_lsitview_view);
		TestSupport.idleUntil(() -> reviews.getAdapter() != null, 5000);
		// The first review row is built straight from the adapter, without laying out the list.
		View top = reviews.getAdapter().getView(0, null, reviews);
		assertEquals("师傅很专业", ((TextView) top.findViewById(R.id.comment_list_item_tv_commentcontent)).getText().toString());
	}

	@Test
	public void cancelWhileMatchingNeedsAReason() {
		TestSupport.signIn(ctx, "13900110002");
		// The booking screen is skipped: the detail is built from book()'s JSON reply, as
		// ServiceDetailActivity would pass it.
		ServiceDetailNextActivity detail = Robolectric.buildActivity(ServiceDetailNextActivity.class,
				new Intent().putExtra("json", book().toString())).setup().get();
		detail.findViewById(R.id.activity_service_detail_next_btn_cancelorder).performClick();
		// Submitting without a reason only shows a toast, and the order stays in list "2".
		click(ShadowDialog.getLatestDialog(), "提交");
		assertEquals("请输入取消订单原因", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list("2").size());

		detail.findViewById(R.id.activity_service_detail_next_btn_cancelorder).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		find(ask.getWindow().getDecorView(), EditText.class, null).setText("不需要了");
		click(ask, "提交");
		// The test waits until the success text appears in the latest dialog; after that the order
		// has left list "2".
		TestSupport.idleUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "提交取消订单成功") != null, 5000);
		assertEquals(0, list("2").size());
	}

	@Test
	public void payingTheRestThatIsNotPaidLeavesTheServiceOpen() {
		TestSupport.signIn(ctx, "13900110003");
		String id = book().getAsJsonObject("business").get("id").getAsString();
		TestSupport.get("stub/business/match?id=" + id, null);
		// Confirming with the user's cookie moves the matched order to 服务中.
		TestSupport.get("user/business/confirm?id=" + id, cookie());

		PullToRefreshListView inService = inService();
		View row = rows(inService).getView(0, null, inService.getRefreshableView());
		row.findViewById(R.id.to_makesure_done_item_tv_makesuredone).performClick();
		Dialog amount = ShadowDialog.getLatestDialog();
		// The prompt must report 0.00 already paid before asking for the remaining amount.
		assertTrue(find(amount.getWindow().getDecorView(), TextView.class, "您已支付0.00元，支付尾款将享受7日质保，请输入尾款") != null);
		find(amount.getWindow().getDecorView(), EditText.class, null).setText("80");
		click(amount, "提交");
		Dialog sheet = ShadowDialog.getLatestDialog();
		// Balance cannot pay the remaining amount, so its row is hidden.
		assertEquals(View.GONE, sheet.findViewById(R.id.paydialog_relative_balancepaid).getVisibility());
		// Alipay picked and the sheet closed: the next sheet pays by the WeChat it marks
		sheet.findViewById(R.id.paydialog_relative_alipaid).performClick();
		sheet.cancel();
		row.findViewById(R.id.to_makesure_done_item_tv_makesuredone).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, null).setText("80");
		click(ShadowDialog.getLatestDialog(), "提交");
		ShadowDialog.getLatestDialog().findViewById(R.id.paydialog_btn_makesurepay).performClick();
		// The failure text must come from the WeChat path, because the previous sheet's pick
		// carries over.
		TestSupport.idleUntil(() -> "[微信]支付失败，请确认已安装微信".equals(ShadowToast.getTextOfLatestToast()), 5000);

		row.findViewById(R.id.to_makesure_done_item_tv_makesuredone).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, null).setText("80");
		click(ShadowDialog.getLatestDialog(), "提交");
		sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.paydialog_relative_alipaid).performClick();
		sheet.findViewById(R.id.paydialog_btn_makesurepay).performClick();
		TestSupport.idleUntil(() -> "支付失败：6001".equals(ShadowToast.getTextOfLatestToast()), 5000);

		// Neither payment attempt went through, so spay stays "0.00" and the order stays in
		// service.
		assertEquals("0.00", list("3").get(0).getAsJsonObject().get("spay").getAsString());
		assertEquals(1, rows(inService).getCount());
	}

	@Test
	public void anOrderMadeDueIsPaidFromTheToPayTab() throws Exception {
		TestSupport.signIn(ctx, "13900110004");
		String id = book().getAsJsonObject("business").get("id").getAsString();
		// The backend makes the booking due for 30, so it appears under the to-pay tab.
		TestSupport.get("stub/business/due?id=" + id + "&amount=30", null);

		ServiceListActivity mine = Robolectric.buildActivity(ServiceListActivity.class).setup().get();
		PullToRefreshListView toPay = (PullToRefreshListView) mine.findViewById(R.id.activity_service_list_lsitview_view1);
		TestSupport.idleUntil(() -> rows(toPay) != null && rows(toPay).getCount() == 1, 5000);
		// Position 1 is used because the pull-to-refresh list holds a header at position 0.
		toPay.getRefreshableView().performItemClick(null, 1, 0);
		ServicePayActivity pay = (ServicePayActivity) next(mine);
		((EditText) pay.findViewById(R.id.activity_service_pay_et_money)).setText(".");
		pay.findViewById(R.id.activity_service_pay_btn_topay).performClick();
		assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
		((EditText) pay.findViewById(R.id.activity_service_pay_et_money)).setText("30");
		pay.findViewById(R.id.activity_service_pay_btn_topay).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.paydialog_relative_alipaid).performClick();
		sheet.findViewById(R.id.paydialog_btn_makesurepay).performClick();
		TestSupport.idleUntil(() -> "支付失败：6001".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// The failed Alipay payment leaves the order in list "1".
		assertEquals(1, list("1").size());
	}

	// ---- helpers ----

	/** A service order booked at the stand-in as ServiceDetailActivity books it; the reply it hands on. */
	private JsonObject book() {
		// Gson's parser accepts the single-quoted JSON. The reply carries the created business,
		// whose id the tests read.
		return TestSupport.post("user/business/create", "{'action':'businessWrite','business':{'category':'21','addr':'花园路8号',"
				+ "'longitude':'113.68','latitude':'34.78','cityCode':'268','mapType':'2','phone':'13900110099'}}", cookie());
	}

	private String cookie() {
		return SPUtils.get(ctx, FmptConstant.COOKIE);
	}

	/** ServiceListActivity's 服务中 tab, once it lists the one order. */
	private static PullToRefreshListView inService() {
		ServiceListActivity mine = Robolectric.buildActivity(ServiceListActivity.class).setup().get();
		mine.findViewById(R.id.activity_service_list_tv_makesuredone).performClick();
		PullToRefreshListView l = (PullToRefreshListView) mine.findViewById(R.id.activity_service_list_lsitview_view3);
		// Waits up to 5 s for exactly one row, so a second order would fail the wait.
		TestSupport.idleUntil(() -> rows(l) != null && rows(l).getCount() == 1, 5000);
		return l;
	}

	/** The rows of a pull-to-refresh list (its adapter without the header). */
	private static Adapter rows(PullToRefreshListView list) {
		Adapter a = list.getRefreshableView().getAdapter();
		// ListView wraps its adapter in a HeaderViewListAdapter when it has headers; the wrapped
		// adapter counts only the data rows.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static void click(Dialog d, String label) {
		View v = find(d.getWindow().getDecorView(), TextView.class, label);
		// Fails with the label if no shown TextView carries it.
		assertTrue(label, v != null);
		v.performClick();
		TestSupport.idleFor(50);
	}

	/** The signed-in user's service orders of a list tab, as the stand-in holds them. */
	private JsonArray list(String type) {
		// limit=-1 is passed so that one call returns the whole tab.
		return TestSupport.get("user/business/list?page=1&limit=-1&type=" + type, cookie())
				.getAsJsonArray("business");
	}

	/** Builds the activity from started next. */
	@SuppressWarnings("unchecked")
	private static Activity next(Activity from) throws Exception {
		// Waits up to 8 s. peekNextStartedActivity leaves the intent in the queue for the get
		// below.
		TestSupport.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 8000);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The class is loaded from the intent's component name, so any activity type can be built
		// and cast by the caller.
		return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/** The first view of cls in v's tree (a shown TextView with that text when label is given). */
	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View v, Class<T> cls, String label) {
		// When a label is given, the view must be shown and is cast to TextView, so cls must then
		// be a TextView type; the search is pre-order and returns the first match.
		if (cls.isInstance(v) && (label == null || v.isShown() && ((TextView) v).getText().toString().equals(label))) {
			return (T) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), cls, label);
			if (t != null) {
				return t;
			}
		}
		return null;
	}
}
