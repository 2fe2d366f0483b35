/*
 * Connects SiteAddActivity's eight annotated fields and its onClick handler to the inflated
 * layout. bind resolves each view by id, casts it to the field's type and stores it on the target.
 * The four clickable views, which are the back arrow, the icon, the site text and the confirm
 * button, also get a listener that forwards to target.onClick. unbind clears the same eight fields
 * and is only meaningful after bind has run.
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

public class SiteAddActivity$$ViewBinder<T extends SiteAddActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string goes into the exception message when the id is missing from the
        // layout, so a broken layout fails here and names the field.
        view = finder.findRequiredView(source, R.id.activity_site_add_iv_back,
                "field 'activitySiteAddIvBack' and method 'onClick'");
        // castView throws if the view found is not an ImageView, again naming the field from the
        // description.
        target.activitySiteAddIvBack = (ImageView) finder.castView(view, R.id.activity_site_add_iv_back,
                "field 'activitySiteAddIvBack'");
        // Debouncing drops a click that arrives while a previous one is still pending, so a double
        // tap on back cannot run onClick twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_site_add_tv_title,
                "field 'activitySiteAddTvTitle'");
        target.activitySiteAddTvTitle = (TextView) finder.castView(view, R.id.activity_site_add_tv_title,
                "field 'activitySiteAddTvTitle'");
        view = finder.findRequiredView(source, R.id.activity_site_add_title,
                "field 'activitySiteAddTitle'");
        target.activitySiteAddTitle = (RelativeLayout) finder.castView(view, R.id.activity_site_add_title,
                "field 'activitySiteAddTitle'");
        view = finder.findRequiredView(source, R.id.activity_site_add_iv_icon,
                "field 'activitySiteAddIvIcon' and method 'onClick'");
        target.activitySiteAddIvIcon = (ImageView) finder.castView(view, R.id.activity_site_add_iv_icon,
                "field 'activitySiteAddIvIcon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // siteMapSpecific is both a bound TextView and a click target; tapping the site text ends
        // the screen in the same way as the back arrow.
        view = finder.findRequiredView(source, R.id.site_map_specific,
                "field 'siteMapSpecific' and method 'onClick'");
        target.siteMapSpecific = (TextView) finder.castView(view, R.id.site_map_specific, "field 'siteMapSpecific'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The text field, the title views and the relative layout get no listener, which matches
        // their absence from SiteAddActivity's @OnClick ids.
        view = finder.findRequiredView(source, R.id.site_add_infov, "field 'siteAddInfov'");
        target.siteAddInfov = (EditText) finder.castView(view, R.id.site_add_infov, "field 'siteAddInfov'");
        view = finder.findRequiredView(source, R.id.activity_site_add_relative_view,
                "field 'activitySiteAddRelativeView'");
        target.activitySiteAddRelativeView = (RelativeLayout) finder.castView(view,
                R.id.activity_site_add_relative_view, "field 'activitySiteAddRelativeView'");
        view = finder.findRequiredView(source, R.id.site_ok, "field 'siteOk' and method 'onClick'");
        target.siteOk = (Button) finder.castView(view, R.id.site_ok, "field 'siteOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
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
