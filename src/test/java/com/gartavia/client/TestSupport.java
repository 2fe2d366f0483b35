/*
 * Gives the wallet tests one local backend server per test JVM, a signed-in user and ways to drive
 * Robolectric's main looper while HTTP answers arrive on worker threads. backend() starts the
 * server on first use, publishes its address in the backend.url and pages.url system properties,
 * and on every call resets the ButterKnife and xUtils state left over from an earlier test. The
 * private http method backs get, post, signIn and credit, and calls backend() itself, so any of
 * these helpers may be the first call of a test. idleUntil and idleFor poll the looper with 20 ms
 * sleeps.
 */
package com.gartavia.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.ProgressBar;

import com.gartavia.client.utils.FmptConstant;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.x.utils.SPUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Shared by the job tests: the backend stand-in on 127.0.0.1 (the port surefire reserved, the same one
 * the app's backend.url setting names, and the host of its info pages, pages.url), a signed-in user, and waiting for the app's HTTP callbacks.
 */
public final class TestSupport {
	/**
	 * Static, so it is shared by every test in the JVM, and users and coupons created by one test
	 * are still there in the next; null until the first backend() call.
	 */
	private static BackendServer server;
	/**
	 * The Application seen by the last backend() call, compared by identity to notice that a new
	 * test has begun.
	 */
	private static Application app;

	private TestSupport() {
	}

	/**
	 * The backend stand-in, started once per test JVM. Each call also re-enables ButterKnife's click
	 * debounce, whose re-enabling runnable a previous test's looper reset may have dropped. The first
	 * call of a test (a new application: a new process) empties the xUtils stand-in's GET cache, which
	 * would otherwise answer from an earlier test: each test replays the same clock times.
	 */
	public static synchronized BackendServer backend() {
		try {
			// The field is static, so setBoolean takes a null target; setting it to true lets this
			// test's first click through even if the previous test left the debounce closed.
			Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
			enabled.setAccessible(true);
			enabled.setBoolean(null, true);
			if (app != RuntimeEnvironment.getApplication()) {
				app = RuntimeEnvironment.getApplication();
				// HttpUtils' static CACHE map is read by reflection and cleared while holding the
				// map's monitor.
				Field cache = HttpUtils.class.getDeclaredField("CACHE");
				cache.setAccessible(true);
				Map<?, ?> answers = (Map<?, ?>) cache.get(null);
				synchronized (answers) {
					answers.clear();
				}
			}
		} catch (ReflectiveOperationException e) {
			// A field that is not found or not accessible becomes an unchecked exception, so every
			// test fails at its first helper call.
			throw new IllegalStateException(e);
		}
		if (server == null) {
			try {
				// Integer.getInteger gives 0 when the backend.port property is not set.
				server = BackendServer.start(Integer.getInteger("backend.port", 0));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			// Set only after start, so url() carries the port the server really bound.
			System.setProperty("backend.url", server.url());
			// A pages.url that is already set is kept; only a missing one points at this server.
			if (System.getProperty("pages.url") == null) {
				System.setProperty("pages.url", "http://127.0.0.1:" + server.port() + "/");
			}
			// AppCompat 23's TintResources load framework drawable classes through the system class loader,
			// which here holds an uninstrumented android-all; resolving the small progress drawable once
			// through the app's loader caches its constructor (PullToRefresh's header inflates such a bar)
			new ProgressBar(RuntimeEnvironment.getApplication(), null, android.R.attr.progressBarStyleSmall);
		}
		return server;
	}

	/** Runs the main looper until cond holds (HTTP answers arrive from worker threads). */
	public static void idleUntil(BooleanSupplier cond, long timeoutMs) {
		// The deadline is wall-clock time, while idle() only runs what the paused main looper
		// already holds.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// The looper is run and the condition tested before the deadline check, so a condition
			// met on the last pass still returns, and a timeout of 0 still gets one try.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in " + timeoutMs + " ms");
			}
			try {
				// The sleep gives worker threads time to post their HTTP results to the main
				// looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Runs the main looper for a while, for HTTP calls whose effect is an absence. */
	public static void idleFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// A last pass runs anything posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** GET on the stand-in (stub paths included); the answer's JSON. */
	public static JsonObject get(String pathAndQuery, String cookie) {
		return http("GET", pathAndQuery, null, cookie);
	}

	/** POST of a JSON body on the stand-in; the answer's JSON. */
	public static JsonObject post(String path, String json, String cookie) {
		return http("POST", path, json, cookie);
	}

	/**
	 * Signs a phone in at the stand-in (code, then login with it) and stores the user and the cookie where
	 * LoginActivity stores them, as a user who logged in before would have them.
	 */
	public static JsonObject signIn(Context ctx, String phone) {
		// Needed before the server field is read below: without it, a signIn that is the test's
		// first call would dereference a null server.
		backend();
		get("code?phone=" + phone + "&type=0", null);
		// Reads the code the server recorded for this phone, so the test never needs the SMS.
		String code = server.lastCode(phone);
		// One-element array used as an out-parameter for the Set-Cookie header.
		String[] cookie = new String[1];
		JsonObject res = http("POST", "login",
				"{\"action\":\"Login\",\"loginInfo\":{\"phone\":\"" + phone + "\",\"code\":\"" + code + "\"}}", null, cookie);
		JsonObject user = res.getAsJsonObject("user");
		SPUtils.put(ctx, FmptConstant.USER_INFO, user.toString());
		// The whole Set-Cookie header value is stored, attributes included, and later sent back as
		// the Cookie header.
		SPUtils.put(ctx, FmptConstant.COOKIE, cookie[0]);
		return user;
	}

	/** Credits a wallet through the stand-in's stub path. */
	public static void credit(String phone, String amount) {
		get("stub/credit?phone=" + phone + "&amount=" + amount, null);
	}

	private static JsonObject http(String method, String path, String json, String cookie) {
		// Calls that do not need the Set-Cookie header get a throwaway holder.
		return http(method, path, json, cookie, new String[1]);
	}

	private static JsonObject http(String method, String path, String json, String cookie, String[] setCookie) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(backend().url() + path).openConnection();
			c.setRequestMethod(method);
			if (cookie != null) {
				c.setRequestProperty("Cookie", cookie);
			}
			if (json != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/json");
				// Closing the stream finishes the request body before the answer is read.
				try (OutputStream out = c.getOutputStream()) {
					out.write(json.getBytes(StandardCharsets.UTF_8));
				}
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			// For an HTTP error status, HttpURLConnection's getInputStream throws, and the catch
			// below reports this as the method and path.
			try (InputStream in = c.getInputStream()) {
				in.transferTo(buf);
			}
			// getHeaderField gives null when the answer sets no cookie.
			setCookie[0] = c.getHeaderField("Set-Cookie");
			// An answer that is not a JSON object also fails here and is wrapped with the method
			// and path.
			return JsonParser.parseString(buf.toString(StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException(method + " " + path, e);
		}
	}
}
