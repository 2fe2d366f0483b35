/*
 * Connects the views of a RecommPrizeActivity layout to the activity's fields, and sends clicks on
 * the back button, both tabs and the submit view to its single onClick(View). bind looks up each
 * id through the Finder, casts the view to the field's type and stores it. The quoted description
 * names the field, and any method, in the error ButterKnife raises when the id is missing from the
 * layout. unbind clears the same fourteen fields that bind sets.
 */
package com.gartavia.client;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RecommPrizeActivity$$ViewBinder<T extends RecommPrizeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The local view is reused for every lookup, so each listener has to be attached right after its
   * own lookup and before the next lookup overwrites view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // A debouncing listener ignores a second click that arrives before the first has been handled,
    // so a quick double tap on back calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_title_v, "field 'orderTitleV'");
    target.orderTitleV = finder.castView(view, R.id.order_title_v, "field 'orderTitleV'");
    view = finder.findRequiredView(source, R.id.tab1, "field 'tab1' and method 'onClick'");
    target.tab1 = finder.castView(view, R.id.tab1, "field 'tab1'");
    // tab1 and tab2 share one handler, and onClick tells them apart by the id of the view passed
    // in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab2, "field 'tab2' and method 'onClick'");
    target.tab2 = finder.castView(view, R.id.tab2, "field 'tab2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_v, "field 'tabV'");
    target.tabV = finder.castView(view, R.id.tab_v, "field 'tabV'");
    view = finder.findRequiredView(source, R.id.erwm_t, "field 'erwmT'");
    target.erwmT = finder.castView(view, R.id.erwm_t, "field 'erwmT'");
    view = finder.findRequiredView(source, R.id.erwm_sm, "field 'erwmSm'");
    target.erwmSm = finder.castView(view, R.id.erwm_sm, "field 'erwmSm'");
    view = finder.findRequiredView(source, R.id.tab_c_1, "field 'tabC1'");
    target.tabC1 = finder.castView(view, R.id.tab_c_1, "field 'tabC1'");
    view = finder.findRequiredView(source, R.id.phone_num, "field 'phoneNum1'");
    target.phoneNum1 = finder.castView(view, R.id.phone_num, "field 'phoneNum1'");
    view = finder.findRequiredView(source, R.id.to_tj, "field 'toTj' and method 'onClick'");
    target.toTj = finder.castView(view, R.id.to_tj, "field 'toTj'");
    // Clicks on to_tj reach onClick, which submits the phone number typed into phoneNum1.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dx_v, "field 'dxV'");
    target.dxV = finder.castView(view, R.id.dx_v, "field 'dxV'");
    view = finder.findRequiredView(source, R.id.tab_c_2, "field 'tabC2'");
    target.tabC2 = finder.castView(view, R.id.tab_c_2, "field 'tabC2'");
    // The two WebViews get no listener, and the activity loads pages into them after binding.
    view = finder.findRequiredView(source, R.id.online_webview, "field 'online_webview'");
    target.online_webview = finder.castView(view, R.id.online_webview, "field 'online_webview'");
    view = finder.findRequiredView(source, R.id.online_webview2, "field 'online_webview2'");
    target.online_webview2 = finder.castView(view, R.id.online_webview2, "field 'online_webview2'");
  }

  /**
   * Sets to null each field assigned in bind, so the activity keeps no reference to the views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.titleBack = null;
    target.orderTitleV = null;
    target.tab1 = null;
    target.tab2 = null;
    target.tabV = null;
    target.erwmT = null;
    target.erwmSm = null;
    target.tabC1 = null;
    target.phoneNum1 = null;
    target.toTj = null;
    target.dxV = null;
    target.tabC2 = null;
    target.online_webview = null;
    target.online_webview2 = null;
  }
}
