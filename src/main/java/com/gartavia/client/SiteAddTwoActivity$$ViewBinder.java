/*
 * Connects the views of a SiteAddTwoActivity to its fields and sends taps to its onClick. bind
 * looks up each required view by id and casts it into the matching field. For the back icon, map
 * icon, address text and confirm button, it also installs a debouncing listener that passes the
 * tapped view to target.onClick, which then branches on the view id. unbind nulls the same eight
 * fields, so adding a binding means changing both methods.
 */
package com.gartavia.client;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SiteAddTwoActivity$$ViewBinder<T extends SiteAddTwoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required, so binding stops here if the layout has no such id. The quoted text
    // names the field and method the view was needed for.
    view = finder.findRequiredView(source, R.id.activity_site_add_iv_back, "field 'activitySiteAddIvBack' and method 'onClick'");
    target.activitySiteAddIvBack = finder.castView(view, R.id.activity_site_add_iv_back, "field 'activitySiteAddIvBack'");
    // DebouncingOnClickListener drops a click that arrives before the main thread has handled the
    // previous one, so a quick double tap does not call onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // p0 is the tapped view. Every listener here calls the same handler, which tells the
          // views apart only by p0's id.
          target.onClick(p0);
        }
      }
      );
    view = finder.findRequiredView(source, R.id.activity_site_add_tv_title, "field 'activitySiteAddTvTitle'");
    target.activitySiteAddTvTitle = finder.castView(view, R.id.activity_site_add_tv_title, "field 'activitySiteAddTvTitle'");
    view = finder.findRequiredView(source, R.id.activity_site_add_title, "field 'activitySiteAddTitle'");
    target.activitySiteAddTitle = finder.castView(view, R.id.activity_site_add_title, "field 'activitySiteAddTitle'");
    view = finder.findRequiredView(source, R.id.activity_site_add_iv_icon, "field 'activitySiteAddIvIcon' and method 'onClick'");
    target.activitySiteAddIvIcon = finder.castView(view, R.id.activity_site_add_iv_icon, "field 'activitySiteAddIvIcon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      }
      );
    // The address text is clickable as well as the icon, and both lead to the same map screen.
    view = finder.findRequiredView(source, R.id.site_map_specific, "field 'siteMapSpecific' and method 'onClick'");
    target.siteMapSpecific = finder.castView(view, R.id.site_map_specific, "field 'siteMapSpecific'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      }
      );
    view = finder.findRequiredView(source, R.id.site_add_infov, "field 'siteAddInfov'");
    target.siteAddInfov = finder.castView(view, R.id.site_add_infov, "field 'siteAddInfov'");
    view = finder.findRequiredView(source, R.id.activity_site_add_relative_view, "field 'activitySiteAddRelativeView'");
    target.activitySiteAddRelativeView = finder.castView(view, R.id.activity_site_add_relative_view, "field 'activitySiteAddRelativeView'");
    view = finder.findRequiredView(source, R.id.site_ok, "field 'siteOk' and method 'onClick'");
    target.siteOk = finder.castView(view, R.id.site_ok, "field 'siteOk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      }
      );
  }

  /**
   * Only the activity's references are cleared; the listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.activitySiteAddIvBack = null;
    target.activitySiteAddTvTitle = null;
    target.activitySiteAddTitle = null;
    target.activitySiteAddIvIcon = null;
    target.siteMapSpecific = null;
    target.siteAddInfov = null;
    target.activitySiteAddRelativeView = null;
    target.siteOk = null;
  }
}
