/*
 * Binds LogoActivity's four view fields from the inflated layout and routes clicks on the to_in
 * view to the activity's onClick, while unbind clears the same fields. Each required lookup fails
 * at bind time if its id is missing from the layout, and the quoted text names the field in that
 * error.
 */
package com.gartavia.client;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.viewpagerindicator.CirclePageIndicator;

public class LogoActivity$$ViewBinder<T extends LogoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.logo_pager, "field 'logoPager'");
    target.logoPager = finder.castView(view, R.id.logo_pager, "field 'logoPager'");
    view = finder.findRequiredView(source, R.id.to_in, "field 'toIn' and method 'onClick'");
    target.toIn = finder.castView(view, R.id.to_in, "field 'toIn'");
    // Debounced listener: rapid repeat taps are collapsed, so onClick normally runs once per burst
    // of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.logo_v, "field 'logoV'");
    target.logoV = finder.castView(view, R.id.logo_v, "field 'logoV'");
    view = finder.findRequiredView(source, R.id.logo_indicator, "field 'logoIndicator'");
    target.logoIndicator = finder.castView(view, R.id.logo_indicator, "field 'logoIndicator'");
  }

  @Override public void unbind(T target) {
    target.logoPager = null;
    target.toIn = null;
    target.logoV = null;
    target.logoIndicator = null;
  }
}
