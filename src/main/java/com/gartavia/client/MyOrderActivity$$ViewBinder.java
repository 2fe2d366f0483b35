/*
 * Connects the order screen's fields to views found in its layout, and sends clicks on two of
 * those views to one handler on the screen. bind has to run after the layout is set so each
 * required lookup can succeed. unbind clears the same five fields.
 */
package com.gartavia.client;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.viewpagerindicator.TabPageIndicator;

public class MyOrderActivity$$ViewBinder<T extends com.gartavia.client.MyOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The add-order button and the back icon share the target's onClick, which tells them apart by
    // view id. The debouncing listener drops taps that arrive in quick succession.
    view = finder.findRequiredView(source, R.id.to_add_order, "field 'toAddOrder' and method 'onClick'");
    target.toAddOrder = finder.castView(view, R.id.to_add_order, "field 'toAddOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_title_v, "field 'orderTitleV'");
    target.orderTitleV = finder.castView(view, R.id.order_title_v, "field 'orderTitleV'");
    view = finder.findRequiredView(source, R.id.order_indicator, "field 'orderIndicator'");
    target.orderIndicator = finder.castView(view, R.id.order_indicator, "field 'orderIndicator'");
    view = finder.findRequiredView(source, R.id.order_pager, "field 'orderPager'");
    target.orderPager = finder.castView(view, R.id.order_pager, "field 'orderPager'");
  }

  /**
   * Only the field references are nulled; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.toAddOrder = null;
    target.titleBack = null;
    target.orderTitleV = null;
    target.orderIndicator = null;
    target.orderPager = null;
  }
}
