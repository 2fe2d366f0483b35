/*
 * Opens a web page inside the app under a titled header. onCreate reads the "url" and "title_txt"
 * intent extras, then configures the WebView's JavaScript, text encoding, storage and caching. It
 * loads the given page, or, when no url is given, the pages.url system property or a fixed
 * default. XWebViewClient keeps every link the page follows inside the same WebView.
 */
package com.gartavia.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.x.utils.NetUtils;

public class WebViewActivity extends BaseActivity {
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    protected static final String TAG = "WebViewActivity";
    @Bind(R.id.title_tstv)
    TextView titleTstv;
    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.title_v)
    RelativeLayout titleV;
    @Bind(R.id.online_webview)
    WebView onlineWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title_txt = intent.getStringExtra("title_txt");
        // A missing title shows as an empty string.
        titleTstv.setText(title_txt == null ? "" : title_txt);
        WebSettings webSet = onlineWebview.getSettings();
        webSet.setJavaScriptEnabled(true);
        webSet.setDefaultTextEncodingName("UTF-8");
        // Without a network connection, cached copies are used even if stale, falling back to the
        // network; when connected, the normal cache rules apply.
        if (!NetUtils.isConnected(ac)) {
            webSet.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webSet.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        // 开启DOM storage API 功能
        webSet.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        webSet.setDatabaseEnabled(true);
        // The cache directory sits under the app's private files directory, and the same path
        // serves as both the database path and the application cache path.
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        Log.i(TAG, "cacheDirPath=" + cacheDirPath);
        // 设置Application Caches 缓存目录
        webSet.setDatabasePath(cacheDirPath);
        webSet.setAppCachePath(cacheDirPath);
        webSet.setAppCacheEnabled(true);
        onlineWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 直接在滚动条上覆盖
        onlineWebview.setWebViewClient(new XWebViewClient());
        if (url != null) onlineWebview.loadUrl(url);
        else onlineWebview.loadUrl(System.getProperty("pages.url", "http://www.home.example/"));
    }

    @OnClick(R.id.title_back)
    public void onClick() {
        ac.finish();
    }

    final class XWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView Wview, String url) {
            Wview.loadUrl(url);
            return true;
        }

        //页面开始载入
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "onPageStarted");
            super.onPageStarted(view, url, favicon);
        }

        //页面载入完毕
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(TAG, "onPageFinished ");
            super.onPageFinished(view, url);
        }
    }

    final class XWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
