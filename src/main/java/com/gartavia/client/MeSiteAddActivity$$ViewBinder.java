/*
 * Connects each view field of a MeSiteAddActivity to the view with the matching id in the given
 * source. It also sends clicks on the back, location and save views to the activity's one onClick
 * handler. bind must run before any of these fields is read. unbind clears the same ten fields, so
 * the activity stops holding the views.
 */
package com.gartavia.client;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MeSiteAddActivity$$ViewBinder<T extends MeSiteAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not found, so every listed
    // view must exist in the layout. castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.siteadd_titleV, "field 'siteaddTitleV'");
    target.siteaddTitleV = finder.castView(view, R.id.siteadd_titleV, "field 'siteaddTitleV'");
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // DebouncingOnClickListener merges rapid repeated taps into a single doClick, so one quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_v, "field 'titleV'");
    target.titleV = finder.castView(view, R.id.title_v, "field 'titleV'");
    view = finder.findRequiredView(source, R.id.site_tstv, "field 'siteTstv'");
    target.siteTstv = finder.castView(view, R.id.site_tstv, "field 'siteTstv'");
    view = finder.findRequiredView(source, R.id.site_add_tstv, "field 'siteAddTstv'");
    target.siteAddTstv = finder.castView(view, R.id.site_add_tstv, "field 'siteAddTstv'");
    view = finder.findRequiredView(source, R.id.me_to_site, "field 'meToSite' and method 'onClick'");
    target.meToSite = finder.castView(view, R.id.me_to_site, "field 'meToSite'");
    // The same handler serves all three clickable views, and onClick tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.principal_name, "field 'principalName'");
    target.principalName = finder.castView(view, R.id.principal_name, "field 'principalName'");
    view = finder.findRequiredView(source, R.id.nv_RadioGroup, "field 'nvRadioGroup'");
    target.nvRadioGroup = finder.castView(view, R.id.nv_RadioGroup, "field 'nvRadioGroup'");
    view = finder.findRequiredView(source, R.id.principal_phone, "field 'principalPhone'");
    target.principalPhone = finder.castView(view, R.id.principal_phone, "field 'principalPhone'");
    view = finder.findRequiredView(source, R.id.title_save, "field 'titleSave' and method 'onClick'");
    target.titleSave = finder.castView(view, R.id.title_save, "field 'titleSave'");
    // Save gets the same debounce, which keeps a double tap from sending the request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are nulled here. The click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.siteaddTitleV = null;
    target.titleBack = null;
    target.titleV = null;
    target.siteTstv = null;
    target.siteAddTstv = null;
    target.meToSite = null;
    target.principalName = null;
    target.nvRadioGroup = null;
    target.principalPhone = null;
    target.titleSave = null;
  }
}
