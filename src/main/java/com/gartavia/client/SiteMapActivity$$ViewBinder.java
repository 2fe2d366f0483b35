/*
 * Connects SiteMapActivity's layout to its fields. bind looks up each required view by resource
 * id, casts it to the field's type and stores it on the target. unbind sets all thirteen fields
 * back to null. Two views, the back image and the request-position image, also get click listeners
 * that call the target's two onClick overloads. bind must run after the layout has been set,
 * because every lookup needs the view to already exist.
 */
package com.gartavia.client;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class SiteMapActivity$$ViewBinder<T extends com.gartavia.client.SiteMapActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception instead of returning null when the id is not in the
    // layout. A renamed or removed view therefore stops binding here rather than leaving a null
    // field behind.
    view = finder.findRequiredView(source, R.id.activity_site_map_view, "field 'activitySiteMapView'");
    target.activitySiteMapView = finder.castView(view, R.id.activity_site_map_view, "field 'activitySiteMapView'");
    view = finder.findRequiredView(source, R.id.m_top_map, "field 'mTopMap'");
    target.mTopMap = finder.castView(view, R.id.m_top_map, "field 'mTopMap'");
    view = finder.findRequiredView(source, R.id.activity_site_map_iv_loc, "field 'activitySiteMapIvLoc'");
    target.activitySiteMapIvLoc = finder.castView(view, R.id.activity_site_map_iv_loc, "field 'activitySiteMapIvLoc'");
    view = finder.findRequiredView(source, R.id.activity_site_map_iv_back, "field 'activitySiteMapIvBack' and method 'onClick'");
    target.activitySiteMapIvBack = finder.castView(view, R.id.activity_site_map_iv_back, "field 'activitySiteMapIvBack'");
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled. It passes the view on to onClick(View), which finishes the activity for this id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_site_map_title, "field 'activitySiteMapTitle'");
    target.activitySiteMapTitle = finder.castView(view, R.id.activity_site_map_title, "field 'activitySiteMapTitle'");
    view = finder.findRequiredView(source, R.id.activity_site_map_serchedit, "field 'activitySiteMapSerchedit'");
    target.activitySiteMapSerchedit = finder.castView(view, R.id.activity_site_map_serchedit, "field 'activitySiteMapSerchedit'");
    view = finder.findRequiredView(source, R.id.activity_site_map_listview_view, "field 'activitySiteMapListviewView'");
    target.activitySiteMapListviewView = finder.castView(view, R.id.activity_site_map_listview_view, "field 'activitySiteMapListviewView'");
    view = finder.findRequiredView(source, R.id.activity_site_map_total, "field 'activitySiteMapTotal'");
    target.activitySiteMapTotal = finder.castView(view, R.id.activity_site_map_total, "field 'activitySiteMapTotal'");
    view = finder.findRequiredView(source, R.id.activity_site_map_request_position, "field 'activitySiteMapRequestPosition' and method 'onClick'");
    target.activitySiteMapRequestPosition = finder.castView(view, R.id.activity_site_map_request_position, "field 'activitySiteMapRequestPosition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The view argument is dropped here because the target's no-argument onClick only
        // recenters the map and needs no view.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tab1, "field 'tab1'");
    target.tab1 = finder.castView(view, R.id.tab1, "field 'tab1'");
    view = finder.findRequiredView(source, R.id.tab2, "field 'tab2'");
    target.tab2 = finder.castView(view, R.id.tab2, "field 'tab2'");
    view = finder.findRequiredView(source, R.id.tab_v, "field 'tabV'");
    target.tabV = finder.castView(view, R.id.tab_v, "field 'tabV'");
    view = finder.findRequiredView(source, R.id.linear3, "field 'linear3'");
    target.linear3 = finder.castView(view, R.id.linear3, "field 'linear3'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.activitySiteMapView = null;
    target.mTopMap = null;
    target.activitySiteMapIvLoc = null;
    target.activitySiteMapIvBack = null;
    target.activitySiteMapTitle = null;
    target.activitySiteMapSerchedit = null;
    target.activitySiteMapListviewView = null;
    target.activitySiteMapTotal = null;
    target.activitySiteMapRequestPosition = null;
    target.tab1 = null;
    target.tab2 = null;
    target.tabV = null;
    target.linear3 = null;
  }
}
