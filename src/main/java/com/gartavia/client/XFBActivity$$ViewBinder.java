/*
 * Connects the suggestion list screen's views to its fields. bind finds each of four ids in the
 * inflated layout, casts the view and stores it on the target. Taps on the back button and on the
 * add text both go to the target's single onClick. unbind nulls the same four fields, so the
 * activity stops holding references to the views.
 */
package com.gartavia.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class XFBActivity$$ViewBinder<T extends XFBActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // Both clickable views get the same kind of debounced listener, which collapses rapid repeated
    // taps. It passes the tapped view through, so onClick must tell the two apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // findRequiredView fails with the quoted description if the layout lacks the id. Every view
    // bound here must therefore exist in activity_xfb.
    view = finder.findRequiredView(source, R.id.to_addfk, "field 'toAddfk' and method 'onClick'");
    target.toAddfk = finder.castView(view, R.id.to_addfk, "field 'toAddfk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_v, "field 'titleV'");
    target.titleV = finder.castView(view, R.id.title_v, "field 'titleV'");
    view = finder.findRequiredView(source, R.id.fb_lstv, "field 'fbLstv'");
    target.fbLstv = finder.castView(view, R.id.fb_lstv, "field 'fbLstv'");
  }

  @Override public void unbind(T target) {
    target.titleBack = null;
    target.toAddfk = null;
    target.titleV = null;
    target.fbLstv = null;
  }
}
