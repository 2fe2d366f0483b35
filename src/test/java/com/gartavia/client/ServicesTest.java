package com.gartavia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.gartavia.client.service.BaiduLBSService;
import com.gartavia.client.slidebar.GBSlideBar;
import com.gartavia.client.utils.FmptConstant;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.x.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** Home services: categories → a service → book → matched → confirm → finish → rate; cancel; pay the rest. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private Context ctx;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		TestSupport.backend();
	}

	@Test
	public void bookFollowFinishAndRateAService() {
		String phone = "13900110001";
		TestSupport.signIn(ctx, phone);
		Robolectric.buildService(BaiduLBSService.class).create().startCommand(0, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.idleFor(500);

		// the fifth slide-bar tab
		GBSlideBar bar = find(main.getWindow().getDecorView(), GBSlideBar.class);
		float x = bar.getWidth() * 0.9f, y = bar.getHeight() / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		ServiceFirstActivity first = (ServiceFirstActivity) next(main);
		first.onWindowFocusChanged(true);
		TestSupport.idleUntil(() -> first.activityServiceFirstTabLayoutView.getTabCount() == 4, 5000);
		assertEquals("热门", first.activityServiceFirstTabLayoutView.getTabAt(0).getText().toString());
		assertEquals("维修服务", first.activityServiceFirstTabLayoutView.getTabAt(2).getText().toString());

		// a hot item opens the service page, which books it
		AdapterView<?> grid = find(first.findViewById(R.id.fragment_service_view_hot_gridview), AdapterView.class);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		SerActivity web = (SerActivity) next(first);
		assertEquals("家电维修", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		web.findViewById(R.id.btn_xiadan).performClick();
		ServiceDetailActivity book = (ServiceDetailActivity) next(web);
		assertEquals("家电维修", book.activityServiceDetailTvTitle.getText().toString());

		// address from the map picker, phone from the number dialog, a remark
		book.activityServiceDetailLinearSiteS.performClick();
		Intent pick = shadowOf(book).getNextStartedActivity();
		Intent site = new Intent().putExtra("site_info", "金水路99号").putExtra("site_add_info", "3号楼2单元")
				.putExtra("longitude", "113.66").putExtra("latitude", "34.76").putExtra("cityCode", "268");
		shadowOf(book).receiveResult(pick, 1002, site);
		TestSupport.idleFor(50); // the form's clicks are debounced until the looper runs
		book.activityServiceDetailEtPhoneNumEdtv.performClick();
		Intent ask = shadowOf(book).getNextStartedActivity();
		shadowOf(book).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("phone", "13900110009"));
		book.activityServiceDetailEtRemarkEdtv.setText("空调不制冷");
		TestSupport.idleFor(50);
		book.activityServiceDetailBtnCommitorder.performClick();
		ServiceDetailNextActivity detail = (ServiceDetailNextActivity) next(book);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_service_detail_next_linearlayout_view).getVisibility());
		JsonObject b = list("2").get(0).getAsJsonObject();
		assertEquals("2", b.get("state").getAsString());
		assertEquals("13900110009", b.get("phone").getAsString());
		assertEquals("金水路99号", b.get("addr").getAsString());
		assertEquals("空调不制冷", b.get("remark").getAsString());

		// the stand-in matches a provider and pushes it: the screen shows the provider card
		String id = b.get("id").getAsString();
		TestSupport.get("stub/business/match?id=" + id, null);
		JPushInterface.deliverNotification(ctx, "{\"content_type\":\"businessmatch\",\"data\":{\"id\":" + id + "}}");
		TextView name = detail.findViewById(R.id.fragment_matching_done_tv_name);
		TestSupport.idleUntil(() -> name.getText().length() > 0, 5000);
		assertEquals("王师傅", name.getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_service_detail_relativelayout_view).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.activity_service_detail_next_linearlayout_view).getVisibility());

		// 确认上门, then the order is listed under 服务中
		TextView makeSure = detail.findViewById(R.id.fragment_matching_done_tv_makesure);
		makeSure.performClick();
		click(ShadowDialog.getLatestDialog(), "确认上门");
		TestSupport.idleUntil(() -> makeSure.getText().toString().equals("服务完成"), 5000);
		ServiceListActivity mine = Robolectric.buildActivity(ServiceListActivity.class).setup().get();
		mine.findViewById(R.id.activity_service_list_tv_makesuredone).performClick();
		PullToRefreshListView inService = mine.findViewById(R.id.activity_service_list_lsitview_view3);
		TestSupport.idleUntil(() -> rows(inService) != null && rows(inService).getCount() == 1, 5000);

		// 服务完成, paid offline; then 评价
		makeSure.performClick();
		click(ShadowDialog.getLatestDialog(), "线下支付,直接完成");
		TestSupport.idleUntil(() -> makeSure.getText().toString().trim().equals("评价"), 5000);
		assertEquals("5", list("4").get(0).getAsJsonObject().get("state").getAsString());
		detail.findViewById(R.id.fragment_matching_done_tv_lookmore).performClick();
		Intent more = shadowOf(detail).getNextStartedActivity();
		makeSure.performClick();
		ServiceEvealutionActivity rate = (ServiceEvealutionActivity) next(detail);
		rate.findViewById(R.id.evealution_grid_item_iv_view4).performClick();
		((EditText) rate.findViewById(R.id.activity_evealution_et_remarkEdtv)).setText("师傅很专业");
		rate.findViewById(R.id.activity_evealution_btn_commitpingjia).performClick();
		TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null, 5000);
		click(ShadowDialog.getLatestDialog(), "确定");
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, 1, shadowOf(rate).getResultIntent());
		assertEquals("已评价", makeSure.getText().toString());
		assertEquals("4", list("4").get(0).getAsJsonObject().get("evaluation").getAsString());

		// the provider's reviews list it
		ActivityController<CommentListActivity> c = Robolectric.buildActivity(CommentListActivity.class, more).setup();
		c.get().onWindowFocusChanged(true);
		ListView reviews = c.get().findViewById(R.id.activity_comment_list_lsitview_view);
		TestSupport.idleUntil(() -> reviews.getAdapter() != null, 5000);
		View top = reviews.getAdapter().getView(0, null, reviews);
		assertEquals("师傅很专业", ((TextView) top.findViewById(R.id.comment_list_item_tv_commentcontent)).getText().toString());
	}

	// ---- helpers ----

	/** The rows of a pull-to-refresh list (its adapter without the header). */
	private static Adapter rows(PullToRefreshListView list) {
		Adapter a = list.getRefreshableView().getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static void click(Dialog d, String label) {
		View v = text(d.getWindow().getDecorView(), label);
		assertTrue(label, v != null);
		v.performClick();
		TestSupport.idleFor(50);
	}

	private static TextView text(View v, String label) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(label)) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = text(((ViewGroup) v).getChildAt(i), label);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** The signed-in user's service orders of a list tab, as the stand-in holds them. */
	private com.google.gson.JsonArray list(String type) {
		return TestSupport.get("user/business/list?page=1&limit=-1&type=" + type, SPUtils.get(ctx, FmptConstant.COOKIE))
				.getAsJsonArray("business");
	}

	private static Activity next(Activity from) {
		TestSupport.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 8000);
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), cls);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
