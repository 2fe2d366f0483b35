/*
 * Binds the activity's layout views to its fields and hooks up their click handlers, then clears
 * those fields again on unbind. bind looks up each required id in the source, casts the view to
 * the field's declared type and stores it on the target. Six of the views also get a listener that
 * forwards to the target's single onClick, which tells them apart by view id. unbind nulls exactly
 * the fifteen fields that bind sets, so a binding added to or removed from one method must be
 * changed in the other as well.
 */
package com.gartavia.client;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * T is bounded by the activity so this binder can write the activity's package-visible fields
 * directly; for that reason those fields cannot be made private.
 */
public class MainActivity$$ViewBinder<T extends com.gartavia.client.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The order of lookups does not matter for correctness, but every id here must exist in the
   * inflated layout before bind runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the quoted field when the id is not found. A
    // layout that drops any of these ids therefore stops binding at startup instead of leaving a
    // null field behind.
    view = finder.findRequiredView(source, R.id.activity_main_linearLayout_root, "field 'activityMainLinearLayoutRoot'");
    target.activityMainLinearLayoutRoot = finder.castView(view, R.id.activity_main_linearLayout_root, "field 'activityMainLinearLayoutRoot'");
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The debouncing listener ignores clicks that arrive before its reset runs, so a quick double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.appheader_txt_title, "field 'appheaderTxtTitle'");
    target.appheaderTxtTitle = finder.castView(view, R.id.appheader_txt_title, "field 'appheaderTxtTitle'");
    view = finder.findRequiredView(source, R.id.appheader_right_img, "field 'appheaderRightImg'");
    // No cast is needed here because the field is declared as a plain View.
    target.appheaderRightImg = view;
    view = finder.findRequiredView(source, R.id.appheader_btn_right, "field 'appheaderBtnRight'");
    target.appheaderBtnRight = finder.castView(view, R.id.appheader_btn_right, "field 'appheaderBtnRight'");
    view = finder.findRequiredView(source, R.id.map_view, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map_view, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.order_panel, "field 'orderPanel'");
    target.orderPanel = finder.castView(view, R.id.order_panel, "field 'orderPanel'");
    view = finder.findRequiredView(source, R.id.map_loading, "field 'mapLoading'");
    target.mapLoading = finder.castView(view, R.id.map_loading, "field 'mapLoading'");
    view = finder.findRequiredView(source, R.id.m_top_map, "field 'mTopMap'");
    target.mTopMap = finder.castView(view, R.id.m_top_map, "field 'mTopMap'");
    view = finder.findRequiredView(source, R.id.to_inform, "field 'to_inform' and method 'onClick'");
    target.to_inform = finder.castView(view, R.id.to_inform, "field 'to_inform'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.biaozhi, "field 'biaozhi' and method 'onClick'");
    target.biaozhi = finder.castView(view, R.id.biaozhi, "field 'biaozhi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_pic, "field 'rl_pic'");
    target.rl_pic = finder.castView(view, R.id.rl_pic, "field 'rl_pic'");
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pic_log, "field 'pic_log' and method 'onClick'");
    target.pic_log = finder.castView(view, R.id.pic_log, "field 'pic_log'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_bj, "field 'iv_bj' and method 'onClick'");
    target.iv_bj = finder.castView(view, R.id.iv_bj, "field 'iv_bj'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing the fields lets the views be collected after teardown. The click listeners that bind
   * set stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.activityMainLinearLayoutRoot = null;
    target.titleBack = null;
    target.appheaderTxtTitle = null;
    target.appheaderRightImg = null;
    target.appheaderBtnRight = null;
    target.mapView = null;
    target.orderPanel = null;
    target.mapLoading = null;
    target.mTopMap = null;
    target.to_inform = null;
    target.biaozhi = null;
    target.rl_pic = null;
    target.close = null;
    target.pic_log = null;
    target.iv_bj = null;
  }
}
