/*
 * Robolectric tests that sign in, drive the saved-address screens by clicking real views, and then
 * check both the list on screen and the list read back through TestSupport.get with the session
 * cookie. The list screen never starts the next screen itself: each started intent is taken from
 * the shadow and built by hand while the list is paused. The helpers unwrap the pull-to-refresh
 * list to count and build rows, walk dialog views by label, and run the main looper after every
 * click.
 */
package com.gartavia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import org.robolectric.RuntimeEnvironment;

import com.gartavia.client.jsonbean.SiteInfo;
import com.gartavia.client.utils.FmPtUtils;
import com.gartavia.client.utils.FmptConstant;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.x.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Job 12: saved addresses, MeSiteActivity → MeSiteAddActivity (→ SiteMapActivity result 1002). */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest {

	/**
	 * Adds two addresses, edits the first and deletes it, checking the screen and the stored list
	 * after each step.
	 */
	@Test
	public void addTwoEditOneDeleteOne() {
		Context ctx = RuntimeEnvironment.getApplication();
		TestSupport.signIn(ctx, "13900890001");
		String cookie = SPUtils.get(ctx, FmptConstant.COOKIE);
		// setup() runs create, start and resume, so the first load has started.
		ActivityController<MeSiteActivity> list = Robolectric.buildActivity(MeSiteActivity.class).setup();
		TestSupport.idleFor(300);

		addThroughScreens(list, "郑州市金水路1号", "A座101", "张三", "13900890011");
		addThroughScreens(list, "郑州市中原路8号", "3单元", "李四", "13900890012");
		// The second address added shows as row 1, under the first.
		assertEquals("李四 13900890012", text(row(list.get(), 1), R.id.user_tstv));
		assertEquals("郑州市金水路1号", text(row(list.get(), 0), R.id.site_tstv));

		// edit the first row: the edit screen comes up filled in, the new name reaches the stand-in
		click(row(list.get(), 0).findViewById(R.id.site_edit));
		// The started intent is only recorded, so the edit screen is built from it by hand, and
		// the list is paused as if it had been left.
		Intent edit = shadowOf(list.get()).getNextStartedActivity();
		list.pause();
		MeSiteAddActivity add = Robolectric.buildActivity(MeSiteAddActivity.class, edit).setup().get();
		assertEquals("编辑地址", ((TextView) add.findViewById(R.id.siteadd_titleV)).getText().toString());
		assertEquals("张三", ((EditText) add.findViewById(R.id.principal_name)).getText().toString());
		((EditText) add.findViewById(R.id.principal_name)).setText("张三丰");
		click(add.findViewById(R.id.title_save));
		TestSupport.idleUntil(add::isFinishing, 5000);
		// A limit of 9999 fetches every saved address in one page.
		JsonArray saved = TestSupport.get("user/address/list?page=1&limit=9999", cookie).getAsJsonArray("location");
		assertEquals(2, saved.size());
		assertEquals("张三丰", saved.get(0).getAsJsonObject().get("name").getAsString());
		assertEquals("郑州市金水路1号", saved.get(0).getAsJsonObject().get("address").getAsString());
		reshow(list);
		// The name row holds the name followed by the phone, so only the start is compared.
		TestSupport.idleUntil(() -> text(row(list.get(), 0), R.id.user_tstv).startsWith("张三丰"), 5000);

		// delete the first row after confirming in the dialog
		click(row(list.get(), 0).findViewById(R.id.site_del));
		// The confirm button is found by its label; clickText returns false when no visible match
		// exists, and the assertion then fails.
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
		TestSupport.idleUntil(() -> rows(list.get()) == 1, 5000);
		assertEquals("郑州市中原路8号", text(row(list.get(), 0), R.id.site_tstv));
		saved = TestSupport.get("user/address/list?page=1&limit=9999", cookie).getAsJsonArray("location");
		assertEquals(1, saved.size());
		assertEquals("李四", saved.get(0).getAsJsonObject().get("name").getAsString());
	}

	/**
	 * Saves 11 positions and expects only the newest 10, newest first: A11 at the top and A2 at
	 * the bottom, with A1 dropped.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void historyKeepsTheNewestTen() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestSupport.signIn(ctx, "13900890003");
		for (int i = 1; i <= 11; i++) {
			// The longitude strings run "113.61" to "113.611", and the city code matches the one
			// pickOnMap returns.
			FmPtUtils.saveJsonPositionx(ctx, "268", "A" + i, "", "113.6" + i, "34.7" + i);
		}
		SiteHistoryActivity history = Robolectric.buildActivity(SiteHistoryActivity.class).setup().get();
		TestSupport.idleFor(300);
		// The private list is read by reflection to check what the screen loaded.
		Field f = SiteHistoryActivity.class.getDeclaredField("siteInfos0");
		f.setAccessible(true);
		List<SiteInfo> shown = (List<SiteInfo>) f.get(history);
		assertEquals(10, shown.size());
		assertEquals("A11", shown.get(0).getAddress());
		assertEquals("A2", shown.get(9).getAddress());
	}

	/**
	 * Saving with the name or the phone empty shows a toast, keeps the screen open and stores
	 * nothing.
	 */
	@Test
	public void emptyNameOrPhoneIsRefused() {
		Context ctx = RuntimeEnvironment.getApplication();
		TestSupport.signIn(ctx, "13900890002");
		String cookie = SPUtils.get(ctx, FmptConstant.COOKIE);
		MeSiteAddActivity add = Robolectric.buildActivity(MeSiteAddActivity.class).setup().get();
		pickOnMap(add, "郑州市金水路1号", "A座101");
		click(add.findViewById(R.id.title_save));
		// The toast text ends with a space, and the comparison is exact.
		assertEquals("请输入联系人姓名 ", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.principal_name)).setText("王五");
		click(add.findViewById(R.id.title_save));
		assertEquals("请输入联系电话 ", ShadowToast.getTextOfLatestToast());
		TestSupport.idleFor(500);
		assertFalse(add.isFinishing());
		// Nothing reached the stored list.
		assertEquals(0, TestSupport.get("user/address/list?page=1&limit=9999", cookie).getAsJsonArray("location").size());
	}

	/** "新增地址" → map pick → name and phone → "保存"; back on the list, which reloads. */
	private static void addThroughScreens(ActivityController<MeSiteActivity> list, String addr, String addr2,
			String name, String phone) {
		// The row count is taken before adding, so the wait below expects exactly one more.
		int before = rows(list.get());
		click(list.get().findViewById(R.id.mesite_add));
		Intent next = shadowOf(list.get()).getNextStartedActivity();
		// Checks that the add button opens the add screen.
		assertEquals(MeSiteAddActivity.class.getName(), next.getComponent().getClassName());
		list.pause();
		MeSiteAddActivity add = Robolectric.buildActivity(MeSiteAddActivity.class, next).setup().get();
		assertEquals("新增地址", ((TextView) add.findViewById(R.id.siteadd_titleV)).getText().toString());
		pickOnMap(add, addr, addr2);
		assertEquals(addr, ((TextView) add.findViewById(R.id.site_tstv)).getText().toString());
		((EditText) add.findViewById(R.id.principal_name)).setText(name);
		((EditText) add.findViewById(R.id.principal_phone)).setText(phone);
		click(add.findViewById(R.id.title_save));
		TestSupport.idleUntil(add::isFinishing, 5000);
		reshow(list);
		// Waits until the reload shows the new row.
		TestSupport.idleUntil(() -> rows(list.get()) == before + 1, 5000);
	}

	/** me_to_site starts SiteMapActivity for 1002; its answer (what SiteAddActivity forwards) comes back. */
	private static void pickOnMap(MeSiteAddActivity add, String addr, String addr2) {
		click(add.findViewById(R.id.me_to_site));
		// The request that was started is read back, with its intent and request code.
		ShadowActivity.IntentForResult map = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(SiteMapActivity.class.getName(), map.intent.getComponent().getClassName());
		assertEquals(1002, map.requestCode);
		// These extras carry the address, its detail line, the coordinates and the city code.
		Intent data = new Intent().putExtra("site_info", addr).putExtra("site_add_info", addr2)
				.putExtra("longitude", "113.6254").putExtra("latitude", "34.7466").putExtra("cityCode", "268");
		// The request code comes from the recorded start, and 1002 is passed as the result code
		// along with the extras.
		shadowOf(add).receiveResult(map.intent, 1002, data);
	}

	/** Back on the list; the clock moves past xUtils' GET cache so onResume's reload is fresh. */
	private static void reshow(ActivityController<MeSiteActivity> list) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Resuming runs the list's onResume, which reloads the addresses.
		list.resume();
	}

	private static ListAdapter adapter(MeSiteActivity a) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.mesite_lstv)).getRefreshableView();
		ListAdapter ad = lv.getAdapter();
		// Header views wrap the list adapter, so it is unwrapped to count only data rows.
		return ad instanceof WrapperListAdapter ? ((WrapperListAdapter) ad).getWrappedAdapter() : ad;
	}

	private static int rows(MeSiteActivity a) {
		ListAdapter ad = adapter(a);
		// A list with no adapter yet counts as empty.
		return ad == null ? 0 : ad.getCount();
	}

	private static View row(MeSiteActivity a, int i) {
		// A fresh row view is built from the adapter, and clicks in the test go to this view, not
		// to one on screen.
		return adapter(a).getView(i, null, ((PullToRefreshListView) a.findViewById(R.id.mesite_lstv)).getRefreshableView());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static boolean clickText(View v, String label) {
		// contentEquals compares with any CharSequence, and hidden views are skipped; the first
		// match in depth-first order is clicked.
		if (v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE) {
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (clickText(((ViewGroup) v).getChildAt(i), label)) {
					return true;
				}
			}
		}
		return false;
	}

	/** A click, then the main looper runs (ButterKnife's debounce re-enables clicks through a post). */
	private static void click(View v) {
		// performClick is true only when a click listener ran, so a view with no listener fails
		// here.
		assertTrue(v.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
