/*
 * Tests LogoActivity's two start paths and the login screen they lead to. When the stored
 * versionCode equals the app's, the logo shows no pager and starts LoginActivity after a delay.
 * The third test stores no versionCode, so it gets a four-page pager whose last page leads to
 * login after a wait. Leaving the logo early must start nothing.
 */
package com.gartavia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.x.utils.AppUtils;
import com.x.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the application, the splash (plain logo or first-run pager), then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void plainLogoOpensLoginAfterTheDelay() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertTrue(ctx instanceof IApplication);
		// Storing the app's current version code marks the app as already run, so the plain-logo
		// path is taken.
		SPUtils.put(ctx, "versionCode", String.valueOf(AppUtils.getVersionCode(ctx)));

		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertNull(logo.logoPager.getAdapter());
		assertTrue(LogoActivity.istu);

		TestSupport.idleUntil(() -> shadowOf(logo).peekNextStartedActivity() != null, 10000);
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertEquals(View.VISIBLE, login.phonenumEdtv.getVisibility());
		assertEquals(View.VISIBLE, login.toLoginBtn.getVisibility());
		// The service-agreement view is expected to be selected as soon as the login screen opens.
		assertTrue(login.serverProtocol.isSelected());
	}

	@Test
	public void leavingTheLogoBeforeTheDelayOpensNoLogin() {
		Context ctx = RuntimeEnvironment.getApplication();
		SPUtils.put(ctx, "versionCode", String.valueOf(AppUtils.getVersionCode(ctx)));
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		logo.onBackPressed();
		// Idles 4.5 s after leaving the logo, then checks that no start was recorded.
		TestSupport.idleFor(4500);
		assertNull(shadowOf(logo).peekNextStartedActivity());
	}

	@Test
	public void firstRunShowsFourPagesThenLogin() {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertTrue(LogoActivity.isSC);
		assertNotNull(logo.logoPager.getAdapter());
		assertEquals(4, logo.logoPager.getAdapter().getCount());

		// Moving to the last page does not start login at once; the start follows only after
		// further looper time.
		logo.logoPager.setCurrentItem(3);
		assertNull(shadowOf(logo).peekNextStartedActivity());
		TestSupport.idleUntil(() -> shadowOf(logo).peekNextStartedActivity() != null, 10000);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
	}
}
