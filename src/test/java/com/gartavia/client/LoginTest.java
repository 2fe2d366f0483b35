package com.gartavia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.gartavia.client.jsonbean.UserCInfo;
import com.gartavia.client.utils.FmPtUtils;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job: log in with an SMS code (LoginActivity against the backend stand-in). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private BackendServer backend;
	private LoginActivity counting;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
	}

	/**
	 * A code request starts the screen's 60 s countdown thread, which posts to the button every second
	 * into the tests after this one, also between two tests, where a layout fails Robolectric's setup.
	 * A count of 1 makes its next tick the last; its last post runs here.
	 */
	@After
	public void endCountdown() throws ReflectiveOperationException {
		if (counting == null) {
			return;
		}
		Field count = LoginActivity.class.getDeclaredField("count");
		count.setAccessible(true);
		count.setInt(counting, 1);
		String owner = LoginActivity.class.getName() + "$";
		TestSupport.idleUntil(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(e -> e.getClassName().startsWith(owner)), 3000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the phone, asks for a code and waits until the stand-in issued it. */
	private String requestCode(LoginActivity login, String phone) {
		((EditText) login.findViewById(R.id.phonenum_edtv)).setText(phone);
		login.findViewById(R.id.get_Code).performClick();
		TestSupport.idleUntil(() -> "请求验证码成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		counting = login;
		return backend.lastCode(phone);
	}

	@Test
	public void codeLogsInStoresUserAndOpensHome() {
		String phone = "13900450001";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		String code = requestCode(login, phone);
		assertNotNull(code);

		((EditText) login.findViewById(R.id.code_sms)).setText(code);
		login.findViewById(R.id.to_login_btn).performClick();
		TestSupport.idleUntil(() -> FmPtUtils.getUserInfo(login) != null, 5000);

		UserCInfo user = FmPtUtils.getUserInfo(login);
		assertEquals(phone, user.getPhone());
		JsonObject stored = backend.user(phone);
		assertEquals(stored.get("id").getAsString(), user.getId());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		// the chat stand-in logged in as "u"+id, and the push id reached user/pushid
		assertEquals("u" + user.getId(), EMChatManager.getInstance().getCurrentUser());
		// the chat password stays out of the log
		assertTrue(ShadowLog.getLogsForTag("FmPtUtils").stream().noneMatch(l -> l.msg.contains("password:123")));
		TestSupport.idleUntil(() -> !backend.user(phone).get("pushId").getAsString().isEmpty(), 5000);
	}

	@Test
	public void wrongCodeIsRefusedAndScreenStays() {
		String phone = "13900450002";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		String code = requestCode(login, phone);
		String wrong = "1111".equals(code) ? "2222" : "1111";

		((EditText) login.findViewById(R.id.code_sms)).setText(wrong);
		login.findViewById(R.id.to_login_btn).performClick();
		TestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码错误"), 5000);

		assertNull(FmPtUtils.getUserInfo(login));
		assertNull(backend.user(phone));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}
}
