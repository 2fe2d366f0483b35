/*
 * Binds MeSiteActivity's title bar, add button and pull-to-refresh list, and routes clicks on the
 * back and add views to the activity's single onClick(View), which tells them apart by id. A
 * missing id fails at bind time, and unbind clears all four fields.
 */
package com.gartavia.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MeSiteActivity$$ViewBinder<T extends MeSiteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // p0 is the clicked view, passed through so onClick can switch on its id; the listener
    // debounces rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_v, "field 'titleV'");
    target.titleV = finder.castView(view, R.id.title_v, "field 'titleV'");
    view = finder.findRequiredView(source, R.id.mesite_add, "field 'mesiteAdd' and method 'onClick'");
    target.mesiteAdd = finder.castView(view, R.id.mesite_add, "field 'mesiteAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mesite_lstv, "field 'mesiteLstv'");
    target.mesiteLstv = finder.castView(view, R.id.mesite_lstv, "field 'mesiteLstv'");
  }

  /**
   * Nulling the fields drops the references to the views after unbind.
   */
  @Override public void unbind(T target) {
    target.titleBack = null;
    target.titleV = null;
    target.mesiteAdd = null;
    target.mesiteLstv = null;
  }
}
