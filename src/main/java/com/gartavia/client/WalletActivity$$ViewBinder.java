/*
 * Connects the wallet screen's views to the activity. bind finds five views by id and stores them
 * on target. Four of them (the back icon and the balance, coupon and points rows) get a debouncing
 * listener that forwards to target.onClick; setTitleV is bound without a listener. unbind nulls
 * the same five fields.
 */
package com.gartavia.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Serves WalletActivity or any subclass of it; the fields it writes must be visible to this class
 * for that reason.
 */
public class WalletActivity$$ViewBinder<T extends com.gartavia.client.WalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view makes findRequiredView throw at bind time, naming the field from the quoted
    // text.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = (ImageView) finder.castView(view, R.id.title_back, "field 'titleBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_title_v, "field 'setTitleV'");
    target.setTitleV = (RelativeLayout) finder.castView(view, R.id.set_title_v, "field 'setTitleV'");
    view = finder.findRequiredView(source, R.id.w_balancev, "field 'wBalancev' and method 'onClick'");
    target.wBalancev = (RelativeLayout) finder.castView(view, R.id.w_balancev, "field 'wBalancev'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.w_couponv, "field 'wCouponv' and method 'onClick'");
    target.wCouponv = (RelativeLayout) finder.castView(view, R.id.w_couponv, "field 'wCouponv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.w_pointsv, "field 'wPointsv' and method 'onClick'");
    target.wPointsv = (RelativeLayout) finder.castView(view, R.id.w_pointsv, "field 'wPointsv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.titleBack = null;
    target.setTitleV = null;
    target.wBalancev = null;
    target.wCouponv = null;
    target.wPointsv = null;
  }
}
