package com.gartavia.client;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.gartavia.client.utils.FmptConstant;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.x.utils.SPUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Shared by the job tests: the backend stand-in on 127.0.0.1 (the port surefire reserved, the same one
 * the app's backend.url setting names), a signed-in user, and waiting for the app's HTTP callbacks.
 */
public final class TestSupport {
	private static BackendServer server;

	private TestSupport() {
	}

	/** The backend stand-in, started once per test JVM. */
	public static synchronized BackendServer backend() {
		if (server == null) {
			try {
				server = BackendServer.start(Integer.getInteger("backend.port", 0));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("backend.url", server.url());
		}
		return server;
	}

	/** Runs the main looper until cond holds (HTTP answers arrive from worker threads). */
	public static void idleUntil(BooleanSupplier cond, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in " + timeoutMs + " ms");
			}
			try {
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
		backend();
		get("code?phone=" + phone + "&type=0", null);
		String code = server.lastCode(phone);
		String[] cookie = new String[1];
		JsonObject res = http("POST", "login",
				"{\"action\":\"Login\",\"loginInfo\":{\"phone\":\"" + phone + "\",\"code\":\"" + code + "\"}}", null, cookie);
		JsonObject user = res.getAsJsonObject("user");
		SPUtils.put(ctx, FmptConstant.USER_INFO, user.toString());
		SPUtils.put(ctx, FmptConstant.COOKIE, cookie[0]);
		return user;
	}

	/** Credits a wallet through the stand-in's stub path. */
	public static void credit(String phone, String amount) {
		get("stub/credit?phone=" + phone + "&amount=" + amount, null);
	}

	private static JsonObject http(String method, String path, String json, String cookie) {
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
				try (OutputStream out = c.getOutputStream()) {
					out.write(json.getBytes(StandardCharsets.UTF_8));
				}
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				in.transferTo(buf);
			}
			setCookie[0] = c.getHeaderField("Set-Cookie");
			return JsonParser.parseString(buf.toString(StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException(method + " " + path, e);
		}
	}
}
