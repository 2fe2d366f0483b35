/*
 * Covers several screens end to end against the test backend: sending feedback and seeing it
 * listed, refusing empty feedback, logging out twice, opening an info page, a pushed notice and
 * the referral page. Each test first signs in its own phone number through TestSupport.signIn, so
 * backend records never mix between tests. It then drives views directly and waits with
 * TestSupport.idleUntil for a toast, an adapter or a finishing activity before asserting. Results
 * are checked both on screen and in what the backend or the shared preferences hold.
 */
package com.gartavia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gartavia.client.jsonbean.NoticeInfo;
import com.gartavia.client.jsonbean.Suggestion;
import com.gartavia.client.receiver.MyPushReceiver;
import com.gartavia.client.service.BaiduLBSService;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.x.utils.SPUtils;

import cn.jpush.android.api.JPushInterface;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs: feedback, logout, info pages, notice center, referral. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {
	/**
	 * Application context shared by SPUtils, signIn and the system services used below.
	 */
	private Context ctx;
	/**
	 * Base URL read from a system property; expected page and QR URLs are built on it.
	 */
	private String pages;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		// Called only for its side effect on the backend; its return value is not needed here.
		TestSupport.backend();
		pages = System.getProperty("pages.url");
	}

	/**
	 * A ListView with header views wraps its adapter in a HeaderViewListAdapter; unwrapping gives
	 * the data adapter, whose count excludes headers.
	 */
	private static Adapter data(ListView lv) {
		Adapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/**
	 * Depth-first search that returns the first TextView whose text equals the given text exactly,
	 * or null; it finds a dialog button without knowing its id.
	 */
	private static TextView withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = withText(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	@Test
	public void feedbackIsAddedAndListed() {
		TestSupport.signIn(ctx, "13900100001");
		ActivityController<XFBActivity> list = Robolectric.buildActivity(XFBActivity.class).setup();
		// The empty-list toast marks the end of the first load, so the later reload does not race
		// it.
		TestSupport.idleUntil(() -> "没有最新数据".equals(ShadowToast.getTextOfLatestToast()), 5000);

		list.get().toAddfk.performClick();
		Intent add = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(XAddFBActivity.class.getName(), add.getComponent().getClassName());
		XAddFBActivity form = Robolectric.buildActivity(XAddFBActivity.class, add).setup().get();
		form.btn2.setChecked(true);
		form.proposal.setText("跑客迟到了半小时");
		form.toSendfk.performClick();
		TestSupport.idleUntil(form::isFinishing, 5000);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

		// Moves the looper clock two seconds ahead, past the client's short GET cache, so the
		// reload fetches again instead of reusing the empty reply.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Pausing and resuming makes the list screen load again, and the new entry appears this
		// way.
		list.pause().resume();
		ListView lv = list.get().fbLstv.getRefreshableView();
		TestSupport.idleUntil(() -> lv.getAdapter() != null, 5000);
		assertEquals(1, data(lv).getCount());
		// The row is built by calling getView directly, because Robolectric does not lay out the
		// list.
		View row = ((android.widget.BaseAdapter) data(lv)).getView(0, null, lv);
		assertEquals("跑客迟到了半小时", ((TextView) row.findViewById(R.id.fk_c)).getText().toString());
		// The checked option appears as a tag between '#' marks; btn2 gives this tag.
		assertEquals("#送达超时、过长#", ((TextView) row.findViewById(R.id.fk_c_checkBox)).getText().toString());

		// The click position counts header views and the data adapter does not, so the header
		// count is the first data row.
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(XFBDetailActivity.class.getName(), detail.getComponent().getClassName());
		XFBDetailActivity d = Robolectric.buildActivity(XFBDetailActivity.class, detail).setup().get();
		assertEquals("跑客迟到了半小时", d.proposal.getText().toString());
		assertEquals("#送达超时、过长#", d.fkCCheckBox.getText().toString());
	}

	@Test
	public void emptyFeedbackIsRefused() {
		TestSupport.signIn(ctx, "13900100002");
		XAddFBActivity form = Robolectric.buildActivity(XAddFBActivity.class).setup().get();
		form.btn1.setChecked(true);
		form.toSendfk.performClick();
		// No request is awaited: 300 ms is enough for the toast, and the backend list fetched
		// below shows nothing was sent.
		TestSupport.idleFor(300);
		assertEquals("请输入意见内容", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		// Reads the list straight from the backend with the saved cookie; the limit of 999 makes
		// any stored entry show up.
		JsonObject listed = TestSupport.get("user/suggestion/list?page=1&limit=999", SPUtils.get(ctx, "cookie"));
		assertEquals(0, listed.getAsJsonArray("suggestions").size());
	}

	@Test
	public void logoutReturnsToLoginWithTheUserCleared() {
		// Started once, outside the loop, so both rounds share the same service.
		Robolectric.buildService(BaiduLBSService.class).create().startCommand(0, 1);
		// Null in the first round gives a plain launch; in the second round the intent from the
		// first logout opens the login screen.
		Intent toLogin = null;
		// logs in and out twice in one run of the app; each logout finishes the home then open
		for (int round = 0; round < 2; round++) {
			TestSupport.signIn(ctx, "13900100003");
			// a stored login: the login screen opens home and is gone, then home opens the settings
			ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
			Intent home = shadowOf(login.get()).getNextStartedActivity();
			// Destroyed so the login screen does not carry over into the next round.
			login.destroy();
			ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
			ActivityController<SetActivity> set = Robolectric.buildActivity(SetActivity.class).setup();
			set.get().toExit.performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The logout dialog is confirmed by finding its button by text.
			withText(dialog.getWindow().getDecorView(), "确定").performClick();
			TestSupport.idleFor(100);

			// Logout leaves empty strings under both keys, so equality with "" is checked rather
			// than absence.
			assertEquals("", SPUtils.get(ctx, "user_info"));
			assertEquals("", SPUtils.get(ctx, "cookie"));
			assertTrue(set.get().isFinishing());
			assertTrue(main.get().isFinishing());
			toLogin = shadowOf(set.get()).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
			// Destroying both runs their onDestroy, which the receiver check below relies on; the
			// second round would show a receiver left behind by the first home.
			set.destroy();
			main.destroy();
		}
		// the destroyed homes leave none of their receivers registered
		for (ShadowApplication.Wrapper registered : shadowOf((Application) ctx).getRegisteredReceivers()) {
			// Receivers written as inner classes of MainActivity have it as their enclosing class,
			// so any still registered fail here.
			assertNotEquals(MainActivity.class, registered.broadcastReceiver.getClass().getEnclosingClass());
		}
	}

	@Test
	public void infoItemOpensWebViewWithItsUrl() throws Exception {
		TestSupport.signIn(ctx, "13900100004");
		Robolectric.buildService(BaiduLBSService.class).create().startCommand(0, 1);
		TestSupport.idleFor(50);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The side-menu entry is a private field, so it is clicked through reflection.
		Field f = MainActivity.class.getDeclaredField("slid_collect");
		f.setAccessible(true);
		((View) f.get(main)).performClick();

		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The extra must be exactly the pages base plus this path, and the WebView must load that
		// same URL.
		assertEquals(pages + "views/webview/clause.html", web.getStringExtra("url"));
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		assertEquals("服务条款", page.titleTstv.getText().toString());
		assertEquals(pages + "views/webview/clause.html", shadowOf(page.onlineWebview).getLastLoadedUrl());
	}

	@Test
	public void aPublishedNoticeIsPushedOpenedAndListed() throws Exception {
		TestSupport.signIn(ctx, "13900100005");
		// an admin publishes a notice and pushes it; the user opens the notification
		TestSupport.get("stub/notice?subject=" + URLEncoder.encode("春节服务安排", "UTF-8") + "&content=x", null);
		// content_type systemnotify in the extras makes the receiver store the unread mark checked
		// next.
		JPushInterface.deliverNotification(ctx, "新公告", "{\"content_type\":\"systemnotify\",\"data\":{\"id\":1}}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("N", SPUtils.get(ctx, "systemnotify"));
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Sends the first notification's PendingIntent as a tap would; the activity it starts is
		// read from the application's shadow, not from an activity.
		shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NoticeCenterActivity.class.getName(), open.getComponent().getClassName());

		NoticeCenterActivity center = Robolectric.buildActivity(NoticeCenterActivity.class, open).setup().get();
		TestSupport.idleUntil(() -> center.noticeLstv.getAdapter() != null, 5000);
		// Three rows: the notice published above plus the two others the backend returns.
		assertEquals(3, center.noticeLstv.getAdapter().getCount());
		// Opening the center must replace the "N" mark and clear the receiver's static flag.
		assertNotEquals("N", SPUtils.get(ctx, "systemnotify"));
		assertFalse(MyPushReceiver.isHaveNotify);

		// Position 0 with no header offset; the subject check below shows the first row is the
		// notice published here.
		center.noticeLstv.performItemClick(null, 0, 0);
		Intent detail = shadowOf(center).getNextStartedActivity();
		assertEquals(NoticeCenterDetailActivity.class.getName(), detail.getComponent().getClassName());
		NoticeInfo info = (NoticeInfo) detail.getSerializableExtra("noticeInfo");
		assertEquals("春节服务安排", info.getSubject());
		NoticeCenterDetailActivity d = Robolectric.buildActivity(NoticeCenterDetailActivity.class, detail).setup().get();
		assertEquals("春节服务安排", d.noticeDTitle.getText().toString());
		// The date text must equal createAt exactly, with no reformatting.
		assertEquals(info.getCreateAt(), d.noticeDDate.getText().toString());
	}

	@Test
	public void referralQrCarriesTheUserIdAndAPhoneIsReferred() throws Exception {
		JsonObject user = TestSupport.signIn(ctx, "13900100006");
		RecommPrizeActivity prize = Robolectric.buildActivity(RecommPrizeActivity.class).setup().get();
		// The generated QR code becomes the view's background, so the test polls until a
		// BitmapDrawable is there.
		TestSupport.idleUntil(() -> prize.erwmT.getBackground() instanceof BitmapDrawable, 5000);
		Bitmap qr = ((BitmapDrawable) prize.erwmT.getBackground()).getBitmap();
		// The pixels are copied as ARGB ints, the form RGBLuminanceSource takes; HybridBinarizer
		// and QRCodeReader then turn them back into text.
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
		// The encoded text is the referral URL carrying the backend id of the signed-in user.
		assertEquals(pages + "refer?userId=" + user.get("id").getAsString(), text);

		prize.tab2.performClick();
		assertEquals(View.VISIBLE, prize.tabC2.getVisibility());
		// Lets the work posted by the tab switch run before the phone is typed.
		shadowOf(Looper.getMainLooper()).idle();
		prize.phoneNum1.setText("13900100106");
		prize.toTj.performClick();
		TestSupport.idleUntil(() -> "推荐发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// the stand-in holds the referral: the same phone is not taken twice
		JsonObject again = TestSupport.get("refer/phone?phone=13900100106", SPUtils.get(ctx, "cookie"));
		assertFalse(again.get("result").getAsBoolean());
	}

	@Test
	public void emptyReferralNumberIsRefused() {
		TestSupport.signIn(ctx, "13900100007");
		RecommPrizeActivity prize = Robolectric.buildActivity(RecommPrizeActivity.class).setup().get();
		prize.toTj.performClick();
		TestSupport.idleFor(300);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		// No dialog at all means the empty number was refused before any sending step began.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
