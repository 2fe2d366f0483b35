/*
 * Connects NoticeCenterActivity to its layout. The back button calls target.onClick through a
 * DebouncingOnClickListener, and the list view is cast into noticeLstv. unbind only clears that
 * field; the click listener stays on the view.
 */
package com.gartavia.client;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Binds NoticeCenterActivity's views by id.
 */
public class NoticeCenterActivity$$ViewBinder<T extends NoticeCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookups fail when the id is missing; the string names the binding in that error.
    view = finder.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.notice_lstv, "field 'noticeLstv'");
    target.noticeLstv = finder.castView(view, R.id.notice_lstv, "field 'noticeLstv'");
  }

  @Override public void unbind(T target) {
    target.noticeLstv = null;
  }
}
