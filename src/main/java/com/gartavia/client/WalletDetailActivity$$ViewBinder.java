/*
 * Looks up WalletDetailActivity's back button, title bar and pull-to-refresh list in the bound
 * source and stores them in its fields. It also sends back-button clicks to the activity's
 * onClick, and unbind clears the same three fields.
 */
package com.gartavia.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class WalletDetailActivity$$ViewBinder<T extends WalletDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so every view bound here must exist in the
    // layout passed to bind.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title_v, "field 'titleV'");
    target.titleV = finder.castView(view, R.id.title_v, "field 'titleV'");
    view = finder.findRequiredView(source, R.id.wdetail_lstv, "field 'wdetailLstv'");
    target.wdetailLstv = finder.castView(view, R.id.wdetail_lstv, "field 'wdetailLstv'");
  }

  /**
   * Nulls exactly the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.titleBack = null;
    target.titleV = null;
    target.wdetailLstv = null;
  }
}
