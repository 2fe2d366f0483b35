// Stand-in for the xUtils library's BitmapUtils: loads an image from an http(s) URL or a file path on a
// worker thread and shows it in the view on the main thread; the failed drawable is shown when it can't be had.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {
	private static final String TAG = "BitmapUtils";
	private static final int TIMEOUT = 15 * 1000;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "BitmapUtils");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Holds at most 32 bitmaps by count and keeps nothing on disk, unlike xUtils, which sizes its
	 * memory cache in bytes and also keeps a disk cache.
	 */
	private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(32);

	/** The last uri asked for each view (main thread only), so a late answer can't overwrite a newer one. */
	private static final Map<View, String> WANTED = new WeakHashMap<View, String>();

	private final Context context;
	private int defaultLoadingImage;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** Shown while an image loads. */
	public BitmapUtils configDefaultLoadingImage(int resId) {
		this.defaultLoadingImage = resId;
		return this;
	}

	public <T extends View> void display(final T container, final String uri, final BitmapDisplayConfig config) {
		if (container == null) {
			return;
		}
		WANTED.put(container, uri);
		Bitmap cached = uri == null ? null : MEMORY.get(uri);
		if (cached != null) {
			show(container, new BitmapDrawable(context.getResources(), cached));
			return;
		}
		if (defaultLoadingImage != 0) {
			try {
				show(container, context.getResources().getDrawable(defaultLoadingImage));
			} catch (Exception e) {
				Log.w(TAG, "no loading image " + defaultLoadingImage);
			}
		}
		if (TextUtils.isEmpty(uri)) {
			showFailed(container, config);
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				if (bitmap != null) {
					MEMORY.put(uri, bitmap);
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (!uri.equals(WANTED.get(container))) {
							return; // the view was given another image meanwhile
						}
						if (bitmap != null) {
							show(container, new BitmapDrawable(context.getResources(), bitmap));
						} else {
							showFailed(container, config);
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String uri) {
		InputStream in = null;
		HttpURLConnection conn = null;
		try {
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				if (conn.getResponseCode() >= 300) {
					return null;
				}
				in = conn.getInputStream();
			} else {
				in = new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri);
			}
			// Decodes the image at full size, where xUtils scales it down to the display config's
			// maximum size.
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Log.w(TAG, "can't load " + uri + ": " + e);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ignored) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void showFailed(View container, BitmapDisplayConfig config) {
		if (config != null && config.getLoadFailedDrawable() != null) {
			show(container, config.getLoadFailedDrawable());
		}
	}

	@SuppressWarnings("deprecation")
	private static void show(View container, Drawable drawable) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(drawable);
		} else {
			container.setBackgroundDrawable(drawable);
		}
	}
}
