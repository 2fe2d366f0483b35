/*
 * Binds WebViewActivity's title text, back button, title bar and WebView from the source.
 * Back-button clicks go through a debouncing listener to the activity's no-argument onClick, and
 * unbind clears the four fields that bind set.
 */
package com.gartavia.client;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a description that appears in the error if the id is missing from the
    // source.
    view = finder.findRequiredView(source, R.id.title_tstv, "field 'titleTstv'");
    target.titleTstv = finder.castView(view, R.id.title_tstv, "field 'titleTstv'");
    // The back button is both stored and wired to a click, so its lookup message names both the
    // field and the method.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title_v, "field 'titleV'");
    target.titleV = finder.castView(view, R.id.title_v, "field 'titleV'");
    view = finder.findRequiredView(source, R.id.online_webview, "field 'onlineWebview'");
    target.onlineWebview = finder.castView(view, R.id.online_webview, "field 'onlineWebview'");
  }

  @Override public void unbind(T target) {
    target.titleTstv = null;
    target.titleBack = null;
    target.titleV = null;
    target.onlineWebview = null;
  }
}
