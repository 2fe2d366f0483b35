/*
 * Connects OrderTraceMapActivity's eight annotated fields to views in its layout. Clicks on the
 * back arrow and on the phone text go to one onClick(View) handler, which tells them apart by view
 * id. bind needs the content view to exist already, and unbind nulls every field that bind set.
 */
package com.gartavia.client;

import android.view.View;

public class OrderTraceMapActivity$$ViewBinder<T extends com.gartavia.client.OrderTraceMapActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the handler, so a missing id is reported against
    // both.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // Each listener passes the clicked view itself on to onClick so the handler can switch on its
    // id. The debouncing base ignores taps that come too soon after the previous one.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_v, "field 'titleV'");
    target.titleV = finder.castView(view, R.id.title_v, "field 'titleV'");
    view = finder.findRequiredView(source, R.id.site_map, "field 'siteMap'");
    target.siteMap = finder.castView(view, R.id.site_map, "field 'siteMap'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.user_icon, "field 'userIcon'");
    // The phone view gets its own listener instance, which calls the same handler as the back
    // arrow.
    view = finder.findRequiredView(source, R.id.map_phone, "field 'mapPhone' and method 'onClick'");
    target.mapPhone = finder.castView(view, R.id.map_phone, "field 'mapPhone'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pman_name, "field 'pmanName'");
    target.pmanName = finder.castView(view, R.id.pman_name, "field 'pmanName'");
    view = finder.findRequiredView(source, R.id.pman_star, "field 'pmanStar'");
    target.pmanStar = finder.castView(view, R.id.pman_star, "field 'pmanStar'");
    view = finder.findRequiredView(source, R.id.postman_info_v, "field 'postmanInfoV'");
    target.postmanInfoV = finder.castView(view, R.id.postman_info_v, "field 'postmanInfoV'");
  }

  @Override public void unbind(T target) {
    target.titleBack = null;
    target.titleV = null;
    target.siteMap = null;
    target.userIcon = null;
    target.mapPhone = null;
    target.pmanName = null;
    target.pmanStar = null;
    target.postmanInfoV = null;
  }
}
