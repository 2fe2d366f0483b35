/*
 * Tests the app's start flow under Robolectric: the logo screen, the first-run pager, then the
 * login screen. Each test builds LogoActivity and reads launched intents through its shadow.
 * Whether "versionCode" holds the current version code decides which path the logo takes. The
 * login screen is reached only after idle looper time passes.
 */
package com.gartavia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.x.utils.AppUtils;
import com.x.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: the application, the splash (plain logo or first-run pager), then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void plainLogoOpensLoginAfterTheDelay() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertTrue(ctx instanceof IApplication);
		// Storing the current version code selects the plain-logo path, which the null pager
		// adapter below confirms.
		SPUtils.put(ctx, "versionCode", String.valueOf(AppUtils.getVersionCode(ctx)));

		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertNull(logo.logoPager.getAdapter());
		assertTrue(LogoActivity.istu);

		// Runs the looper until the logo starts an activity, with a 10000 ms limit; peeking leaves
		// the intent queued for getNextStartedActivity to take.
		TestSupport.idleUntil(() -> shadowOf(logo).peekNextStartedActivity() != null, 10000);
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		// Passing the captured intent builds the login screen as the logo launched it.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertEquals(View.VISIBLE, login.phonenumEdtv.getVisibility());
		assertEquals(View.VISIBLE, login.toLoginBtn.getVisibility());
		assertTrue(login.serverProtocol.isSelected());
	}

	@Test
	public void leavingTheLogoBeforeTheDelayOpensNoLogin() {
		Context ctx = RuntimeEnvironment.getApplication();
		SPUtils.put(ctx, "versionCode", String.valueOf(AppUtils.getVersionCode(ctx)));
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Leaving the logo before its delay must cancel the pending launch, so after 4500 ms of
		// idle time nothing has started.
		logo.onBackPressed();
		TestSupport.idleFor(4500);
		assertNull(shadowOf(logo).peekNextStartedActivity());
	}

	@Test
	public void firstRunShowsFourPagesThenLogin() {
		// Nothing is stored under "versionCode" here, so the first-run pager is shown.
		ActivityController<LogoActivity> start = Robolectric.buildActivity(LogoActivity.class).setup();
		assertTrue(LogoActivity.isSC);
		assertNotNull(start.get().logoPager.getAdapter());
		assertEquals(4, start.get().logoPager.getAdapter().getCount());

		// recreated by the system (a rotation), the pages come back with their own slides
		LogoActivity logo = start.recreate().get();
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
		// finds the restored page at position 1.
		Fragment page = logo.getSupportFragmentManager().findFragmentByTag("android:switcher:" + logo.logoPager.getId() + ":1");
		assertNotNull(page.getView());
		assertEquals(R.drawable.pic_2, shadowOf(page.getView().getBackground()).getCreatedFromResId());

		// Selecting the last page (index 3 of 4) starts no activity at once; login follows only
		// after looper time.
		logo.logoPager.setCurrentItem(3);
		assertNull(shadowOf(logo).peekNextStartedActivity());
		TestSupport.idleUntil(() -> shadowOf(logo).peekNextStartedActivity() != null, 10000);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
	}
}
