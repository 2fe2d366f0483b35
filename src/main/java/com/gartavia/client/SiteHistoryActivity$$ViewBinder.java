/*
 * Binds the views of a SiteHistoryActivity layout to that activity's fields, wires its click
 * handlers, and clears the fields again on unbind. bind looks up each required view by id through
 * the finder, casts it to the field's type and stores it on the target. For title_back, the
 * sitemap button and site_ok it forwards clicks to onClick(View), while tab1 forwards to the
 * no-argument onClick(). unbind sets every field that bind filled back to null, so the activity
 * stops holding the views.
 */
package com.gartavia.client;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SiteHistoryActivity$$ViewBinder<T extends com.gartavia.client.SiteHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each setOnClickListener call acts on whatever view
    // was looked up last, so every listener must stay directly after its own find and cast.
    View view;
    // The description string names the field and method that need this id; it is the text reported
    // when the layout lacks the view.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The debouncing listener lets one click through and ignores further clicks that arrive before
    // it re-enables, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        target.onClick(view
        );
      }
    });
    view = finder.findRequiredView(source, R.id.title_v, "field 'titleV'");
    target.titleV = finder.castView(view, R.id.title_v, "field 'titleV'");
    view = finder.findRequiredView(source, R.id.order_indicator, "field 'orderIndicator'");
    target.orderIndicator = finder.castView(view, R.id.order_indicator, "field 'orderIndicator'");
    view = finder.findRequiredView(source, R.id.order_pager, "field 'orderPager'");
    target.orderPager = finder.castView(view, R.id.order_pager, "field 'orderPager'");
    view = finder.findRequiredView(source, R.id.linear1, "field 'linear1'");
    target.linear1 = finder.castView(view, R.id.linear1, "field 'linear1'");
    view = finder.findRequiredView(source, R.id.activity_site_history_btn_sitemap, "field 'activitySiteHistoryBtnSitemap' and method 'onClick'");
    target.activitySiteHistoryBtnSitemap = finder.castView(view, R.id.activity_site_history_btn_sitemap, "field 'activitySiteHistoryBtnSitemap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        target.onClick(view
        );
      }
    });
    view = finder.findRequiredView(source, R.id.relayout_root, "field 'relayoutRoot'");
    target.relayoutRoot = finder.castView(view, R.id.relayout_root, "field 'relayoutRoot'");
    view = finder.findRequiredView(source, R.id.activity_site_add_iv_icon, "field 'activitySiteAddIvIcon'");
    target.activitySiteAddIvIcon = finder.castView(view, R.id.activity_site_add_iv_icon, "field 'activitySiteAddIvIcon'");
    view = finder.findRequiredView(source, R.id.site_map_specific, "field 'siteMapSpecific'");
    target.siteMapSpecific = finder.castView(view, R.id.site_map_specific, "field 'siteMapSpecific'");
    view = finder.findRequiredView(source, R.id.site_add_infov, "field 'siteAddInfov'");
    target.siteAddInfov = finder.castView(view, R.id.site_add_infov, "field 'siteAddInfov'");
    view = finder.findRequiredView(source, R.id.site_ok, "field 'siteOk' and method 'onClick'");
    target.siteOk = finder.castView(view, R.id.site_ok, "field 'siteOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        target.onClick(view
        );
      }
    });
    view = finder.findRequiredView(source, R.id.activity_site_add_relative_view, "field 'activitySiteAddRelativeView'");
    target.activitySiteAddRelativeView = finder.castView(view, R.id.activity_site_add_relative_view, "field 'activitySiteAddRelativeView'");
    // tab1 is bound like the other clickable views but routes to a different handler.
    view = finder.findRequiredView(source, R.id.tab1, "field 'tab1' and method 'onClick'");
    target.tab1 = finder.castView(view, R.id.tab1, "field 'tab1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View view) {
        // Calls the no-argument onClick overload, which opens the map picker without needing the
        // clicked view.
        target.onClick(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.tab2, "field 'tab2'");
    target.tab2 = finder.castView(view, R.id.tab2, "field 'tab2'");
    view = finder.findRequiredView(source, R.id.tab_v, "field 'tabV'");
    target.tabV = finder.castView(view, R.id.tab_v, "field 'tabV'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fifteen fields that bind assigns; any field added to bind must also be
    // nulled here.
    target.titleBack = null;
    target.titleV = null;
    target.orderIndicator = null;
    target.orderPager = null;
    target.linear1 = null;
    target.activitySiteHistoryBtnSitemap = null;
    target.relayoutRoot = null;
    target.activitySiteAddIvIcon = null;
    target.siteMapSpecific = null;
    target.siteAddInfov = null;
    target.siteOk = null;
    target.activitySiteAddRelativeView = null;
    target.tab1 = null;
    target.tab2 = null;
    target.tabV = null;
  }
}
