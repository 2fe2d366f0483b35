/*
 * Connects NoticeCenterDetailActivity's annotated fields to the matching views in its layout and
 * sends back-button taps to its onClick method. bind needs the content view to exist already, and
 * unbind clears the same five fields so the activity stops holding view references.
 */
package com.gartavia.client;

import android.view.View;

public class NoticeCenterDetailActivity$$ViewBinder<T extends com.gartavia.client.NoticeCenterDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method, so ButterKnife's error for an id
    // missing from the layout points at both.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The debouncing base drops taps that follow too quickly, so a double tap triggers onClick
    // only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title_v, "field 'titleV'");
    target.titleV = finder.castView(view, R.id.title_v, "field 'titleV'");
    view = finder.findRequiredView(source, R.id.notice_d_title, "field 'noticeDTitle'");
    target.noticeDTitle = finder.castView(view, R.id.notice_d_title, "field 'noticeDTitle'");
    view = finder.findRequiredView(source, R.id.notice_d_date, "field 'noticeDDate'");
    target.noticeDDate = finder.castView(view, R.id.notice_d_date, "field 'noticeDDate'");
    view = finder.findRequiredView(source, R.id.notice_d_content, "field 'noticeDContent'");
    target.noticeDContent = finder.castView(view, R.id.notice_d_content, "field 'noticeDContent'");
  }

  @Override public void unbind(T target) {
    target.titleBack = null;
    target.titleV = null;
    target.noticeDTitle = null;
    target.noticeDDate = null;
    target.noticeDContent = null;
  }
}
