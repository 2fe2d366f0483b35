// Stand-in for the xUtils library's HttpUtils: sends real HTTP requests with HttpURLConnection on a worker
// thread and calls the RequestCallBack on the main thread. GET answers are kept in memory for the current
// cache expiry (configCurrentHttpCacheExpiry), measured on SystemClock.uptimeMillis(). Answer header names
// are given in the usual form (Set-Cookie), whatever case the server used.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

public class HttpUtils {
	private static final String TAG = "HttpUtils";
	private static final long DEFAULT_EXPIRY = 60 * 1000;
	private static final int CACHE_SIZE = 100;

	/**
	 * A cached pool starts a thread for each request that has no idle thread, so concurrent
	 * requests are unbounded, unlike xUtils, which runs requests on a small fixed-size pool.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		private int count;

		@Override
		public synchronized Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils #" + (++count));
			t.setDaemon(true);
			return t;
		}
	});

	/** GET answers by full URL; shared by every HttpUtils. */
	private static final Map<String, CacheEntry> CACHE = new LinkedHashMap<String, CacheEntry>(16, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, CacheEntry> eldest) {
			return size() > CACHE_SIZE;
		}
	};

	private static final class CacheEntry {
		final String body;
		final long expiresAt;

		CacheEntry(String body, long expiresAt) {
			this.body = body;
			this.expiresAt = expiresAt;
		}
	}

	private int timeout = 15 * 1000;
	private long currentExpiry = DEFAULT_EXPIRY;

	public HttpUtils() {
	}

	/** Connect and read timeout, in ms. */
	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	/** How long, in ms, the answers of the following GETs stay in the cache. */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		this.currentExpiry = currRequestExpiry;
		return this;
	}

	/**
	 * Returns nothing, so a request can't be cancelled once sent, unlike xUtils, whose send
	 * returns an HttpHandler for that.
	 */
	public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		final Call<T> call = new Call<T>(method, url, params == null ? new RequestParams() : params, callBack,
				main, timeout, currentExpiry);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onStart();
				}
			}
		});
		EXECUTOR.execute(call);
	}

	/** One request, run on a worker thread. */
	private static final class Call<T> implements Runnable {
		private final HttpRequest.HttpMethod method;
		private final String url;
		private final RequestParams params;
		private final RequestCallBack<T> callBack;
		private final Handler main;
		private final int timeout;
		private final long expiry;

		Call(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack,
				Handler main, int timeout, long expiry) {
			this.method = method;
			this.url = url;
			this.params = params;
			this.callBack = callBack;
			this.main = main;
			this.timeout = timeout;
			this.expiry = expiry;
		}

		@Override
		public void run() {
			String fullUrl = url;
			HttpURLConnection conn = null;
			try {
				fullUrl = withQuery(url, params.getQueryStringParams());
				boolean isGet = method == HttpRequest.HttpMethod.GET;
				if (isGet && expiry > 0) {
					String cached = fromCache(fullUrl);
					if (cached != null) {
						success(new ResponseInfo<T>(cast(cached), null));
						return;
					}
				}
				conn = (HttpURLConnection) new URL(fullUrl).openConnection();
				conn.setConnectTimeout(timeout);
				conn.setReadTimeout(timeout);
				conn.setUseCaches(false);
				conn.setInstanceFollowRedirects(isGet);
				conn.setRequestMethod(method.name());
				boolean hasContentType = false;
				for (RequestParams.NameValue header : params.getHeaders()) {
					conn.addRequestProperty(header.name, header.value == null ? "" : header.value);
					hasContentType |= header.name.equalsIgnoreCase("Content-Type");
				}
				if (!isGet) {
					String[] contentType = new String[1];
					byte[] body = buildBody(contentType);
					if (body != null) {
						if (!hasContentType && contentType[0] != null) {
							conn.setRequestProperty("Content-Type", contentType[0]);
						}
						conn.setDoOutput(true);
						conn.setFixedLengthStreamingMode(body.length);
						writeBody(conn, body);
					}
				}
				int status = conn.getResponseCode();
				String reason = conn.getResponseMessage();
				InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
				String text = in == null ? "" : readText(in, charsetOf(conn.getContentType()));
				Header[] headers = headersOf(conn);
				if (status >= 300) {
					failure(new HttpException(reason), reason);
					return;
				}
				if (isGet && expiry > 0) {
					toCache(fullUrl, text, expiry);
				}
				success(new ResponseInfo<T>(cast(text), headers));
			} catch (Exception e) {
				Log.w(TAG, method + " " + fullUrl + " failed: " + e);
				failure(new HttpException(e.getMessage(), e), e.getMessage());
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		@SuppressWarnings("unchecked")
		private T cast(String text) {
			return (T) text;
		}

		/** The body to send, or null for none; contentType[0] gets its type. */
		private byte[] buildBody(String[] contentType) throws IOException {
			HttpEntity entity = params.getBodyEntity();
			if (entity != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				entity.writeTo(out);
				if (entity.getContentType() != null) {
					contentType[0] = entity.getContentType().getValue();
				}
				return out.toByteArray();
			}
			if (!params.getFileParams().isEmpty()) {
				String boundary = "----standin" + UUID.randomUUID().toString().replace("-", "");
				contentType[0] = "multipart/form-data; boundary=" + boundary;
				return multipart(boundary);
			}
			if (!params.getBodyParams().isEmpty()) {
				contentType[0] = "application/x-www-form-urlencoded; charset=UTF-8";
				return encode(params.getBodyParams()).getBytes(StandardCharsets.UTF_8);
			}
			return null;
		}

		private byte[] multipart(String boundary) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (RequestParams.NameValue field : params.getBodyParams()) {
				ascii(out, "--" + boundary + "\r\n");
				utf8(out, "Content-Disposition: form-data; name=\"" + field.name + "\"\r\n");
				ascii(out, "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
				utf8(out, field.value == null ? "" : field.value);
				ascii(out, "\r\n");
			}
			for (RequestParams.FilePart part : params.getFileParams()) {
				String type = part.fileName == null ? null : URLConnection.guessContentTypeFromName(part.fileName);
				ascii(out, "--" + boundary + "\r\n");
				utf8(out, "Content-Disposition: form-data; name=\"" + part.name + "\"; filename=\""
						+ (part.fileName == null ? "" : part.fileName) + "\"\r\n");
				ascii(out, "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
				InputStream in = part.file != null ? new FileInputStream(part.file) : part.stream;
				try {
					copy(in, out, part.file != null ? -1 : part.length);
				} finally {
					in.close();
				}
				ascii(out, "\r\n");
			}
			ascii(out, "--" + boundary + "--\r\n");
			return out.toByteArray();
		}

		/**
		 * Progress is reported only while uploading, and the answer is read with no onLoading
		 * calls, unlike xUtils, which also reports download progress with isUploading false.
		 */
		private void writeBody(HttpURLConnection conn, byte[] body) throws IOException {
			final long total = body.length;
			OutputStream out = conn.getOutputStream();
			try {
				int done = 0;
				int lastPercent = -1;
				while (done < body.length) {
					int n = Math.min(8192, body.length - done);
					out.write(body, done, n);
					done += n;
					int percent = (int) (done * 100L / total);
					if (percent != lastPercent) {
						lastPercent = percent;
						loading(total, done);
					}
				}
				out.flush();
			} finally {
				out.close();
			}
		}

		private void loading(final long total, final long current) {
			main.post(new Runnable() {
				@Override
				public void run() {
					if (callBack != null) {
						callBack.onLoading(total, current, true);
					}
				}
			});
		}

		private void success(final ResponseInfo<T> info) {
			main.post(new Runnable() {
				@Override
				public void run() {
					if (callBack != null) {
						callBack.onSuccess(info);
					}
				}
			});
		}

		private void failure(final HttpException error, final String msg) {
			main.post(new Runnable() {
				@Override
				public void run() {
					if (callBack != null) {
						callBack.onFailure(error, msg);
					}
				}
			});
		}
	}

	private static String fromCache(String url) {
		synchronized (CACHE) {
			CacheEntry entry = CACHE.get(url);
			if (entry == null) {
				return null;
			}
			if (entry.expiresAt < SystemClock.uptimeMillis()) {
				CACHE.remove(url);
				return null;
			}
			return entry.body;
		}
	}

	private static void toCache(String url, String body, long expiry) {
		synchronized (CACHE) {
			CACHE.put(url, new CacheEntry(body, SystemClock.uptimeMillis() + expiry));
		}
	}

	private static String withQuery(String url, List<RequestParams.NameValue> query) throws IOException {
		if (query.isEmpty()) {
			return url;
		}
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + encode(query);
	}

	private static String encode(List<RequestParams.NameValue> pairs) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (RequestParams.NameValue pair : pairs) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(pair.name, "UTF-8")).append('=');
			if (pair.value != null) {
				sb.append(URLEncoder.encode(pair.value, "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static Header[] headersOf(HttpURLConnection conn) {
		List<Header> headers = new ArrayList<Header>();
		for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
			if (field.getKey() == null) {
				continue; // the status line
			}
			for (String value : field.getValue()) {
				headers.add(new BasicHeader(canonical(field.getKey()), value));
			}
		}
		return headers.toArray(new Header[headers.size()]);
	}

	/**
	 * Header names in the usual form, e.g. "Set-Cookie" for "set-cookie" or "Set-cookie": names are
	 * case-insensitive on the wire, and some servers (the JDK's HttpServer) change their case.
	 */
	private static String canonical(String name) {
		StringBuilder sb = new StringBuilder(name.length());
		boolean upper = true;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			sb.append(upper ? Character.toUpperCase(c) : Character.toLowerCase(c));
			upper = c == '-';
		}
		return sb.toString();
	}

	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.regionMatches(true, 0, "charset=", 0, 8)) {
					try {
						return Charset.forName(part.substring(8).replace("\"", "").trim());
					} catch (Exception e) {
						break;
					}
				}
			}
		}
		return StandardCharsets.UTF_8;
	}

	private static String readText(InputStream in, Charset charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(in, out, -1);
		} finally {
			in.close();
		}
		return new String(out.toByteArray(), charset);
	}

	/** Copies length bytes, or everything when length is negative. */
	private static void copy(InputStream in, OutputStream out, long length) throws IOException {
		byte[] buf = new byte[8192];
		long left = length;
		while (length < 0 || left > 0) {
			int want = length < 0 ? buf.length : (int) Math.min(buf.length, left);
			int n = in.read(buf, 0, want);
			if (n < 0) {
				break;
			}
			out.write(buf, 0, n);
			left -= n;
		}
	}

	private static void ascii(OutputStream out, String s) throws IOException {
		out.write(s.getBytes(StandardCharsets.US_ASCII));
	}

	private static void utf8(OutputStream out, String s) throws IOException {
		out.write(s.getBytes(StandardCharsets.UTF_8));
	}
}
