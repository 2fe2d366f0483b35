/*
 * Walks the app from its launcher screen through each activity it starts and prints the visible
 * texts of every screen. It does not check any results. start() first brings up the backend and
 * runs the location service's start command. It then loops: print the screen, act on LogoActivity
 * or LoginActivity where needed, wait for the next started intent, and build the activity it
 * names. logIn() types the phone number, then waits until the backend has recorded a code for that
 * phone before typing the code.
 */
package com.gartavia.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartavia.client.service.BaiduLBSService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * The README's start command (not one of the tests: surefire runs it only when named with -Dtest=AppStart).
 * Robolectric launches LogoActivity as Android would, against the backend stand-in on 127.0.0.1, follows
 * the app's own intents and prints each screen, ending with the one it rests on. With -Dstart.phone=PHONE
 * the login screen is filled as a user would: the phone, "获取验证码", the code the stand-in issued, "登录".
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendServer backend = TestSupport.backend();
		System.out.println("[start] backend stand-in at " + backend.url());
		// Runs the location service's start command before any activity is built, so the screens
		// open after the service has started.
		Robolectric.buildService(BaiduLBSService.class).create().startCommand(0, 1);
		String phone = System.getProperty("start.phone");

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.gartavia.client", LogoActivity.class.getName());
		Activity current = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
		// The walk makes at most ten hops, so an app that keeps starting activities still ends.
		// The screen reached after the last hop is printed as "rests on".
		for (int step = 0; step < 10; step++) {
			print("screen", current);
			if (current instanceof LogoActivity && ((LogoActivity) current).logoPager.getAdapter() != null) {
				System.out.println("[start] first run: swiping to the pager's last page");
				((LogoActivity) current).logoPager.setCurrentItem(3);
			}
			if (current instanceof LoginActivity && phone != null) {
				logIn((LoginActivity) current, backend, phone);
				// Cleared so that the login is typed at most once, even if a login screen opens
				// again later.
				phone = null;
			}
			// An effectively final copy for the lambda, because current is reassigned at the end
			// of each pass.
			Activity shown = current;
			try {
				// If no activity is started within 6000 ms, idleUntil throws an AssertionError.
				// Here that means the app has settled, so the loop ends instead of failing.
				TestSupport.idleUntil(() -> shadowOf(shown).peekNextStartedActivity() != null, 6000);
			} catch (AssertionError rest) {
				break;
			}
			// getNextStartedActivity consumes the intent that peek only looked at.
			Intent next = shadowOf(current).getNextStartedActivity();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			current = Robolectric.buildActivity(cls, next).setup().get();
		}
		print("rests on", current);
	}

	private static void logIn(LoginActivity login, BackendServer backend, String phone) {
		System.out.println("[start] typing " + phone + ", asking for a code");
		login.phonenumEdtv.setText(phone);
		login.getCode.performClick();
		// The backend keeps the last code it issued per phone. It is polled for up to 10000 ms
		// until the code request has reached it.
		TestSupport.idleUntil(() -> backend.lastCode(phone) != null, 10000);
		String code = backend.lastCode(phone);
		System.out.println("[start] typing the code " + code + ", logging in");
		login.codeSms.setText(code);
		login.toLoginBtn.performClick();
	}

	private static void print(String what, Activity a) {
		StringBuilder texts = new StringBuilder();
		collect(a.getWindow().getDecorView(), texts);
		System.out.println("[start] " + what + " " + a.getClass().getSimpleName() + ": " + texts);
	}

	private static void collect(View v, StringBuilder out) {
		// A hidden view is skipped together with its whole subtree, so only what is on screen is
		// printed.
		if (!v.isShown()) {
			return;
		}
		// Empty texts, such as a blank input field, are left out.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append('[').append(((TextView) v).getText()).append("] ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
