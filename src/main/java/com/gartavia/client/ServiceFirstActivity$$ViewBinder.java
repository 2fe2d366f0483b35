/*
 * Shows the activity's layout views in its fields and sends back-button clicks to its click
 * handler. bind looks up each required view by id, casts it to the field's type and stores it on
 * the target. unbind clears the same five fields. bind must run after the layout has been set,
 * because every lookup is required and fails when the id is absent.
 */
package com.gartavia.client;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type parameter lets this binder fill the fields of a ServiceFirstActivity or of any subclass
 * of it.
 */
public class ServiceFirstActivity$$ViewBinder<T extends ServiceFirstActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView puts the quoted description in its error when the id is missing from
        // the layout, so a renamed or removed id makes binding fail at once instead of leaving a
        // null field.
        view = finder.findRequiredView(source, R.id.activity_service_first_tv_title, "field 'activityServiceFirstTvTitle'");
        target.activityServiceFirstTvTitle = finder.castView(view, R.id.activity_service_first_tv_title, "field 'activityServiceFirstTvTitle'");
        view = finder.findRequiredView(source, R.id.activity_service_first_btn_back, "field 'activityServiceFirstBtnBack' and method 'onClick'");
        target.activityServiceFirstBtnBack = finder.castView(view, R.id.activity_service_first_btn_back, "field 'activityServiceFirstBtnBack'");
        // The listener is attached to the looked-up view, not to the cast field.
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls onClick
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_service_first_relative_title, "field 'activityServiceFirstRelativeTitle'");
        target.activityServiceFirstRelativeTitle = finder.castView(view, R.id.activity_service_first_relative_title, "field 'activityServiceFirstRelativeTitle'");
        view = finder.findRequiredView(source, R.id.activity_service_first_tabLayout_view, "field 'activityServiceFirstTabLayoutView'");
        target.activityServiceFirstTabLayoutView = finder.castView(view, R.id.activity_service_first_tabLayout_view, "field 'activityServiceFirstTabLayoutView'");
        view = finder.findRequiredView(source, R.id.activity_service_first_viewpager_view, "field 'activityServiceFirstViewpagerView'");
        target.activityServiceFirstViewpagerView = finder.castView(view, R.id.activity_service_first_viewpager_view, "field 'activityServiceFirstViewpagerView'");
    }

    /**
     * Clears exactly the fields that bind filled. The click listener set on the back view is not
     * removed here.
     */
    @Override public void unbind(T target) {
        target.activityServiceFirstTvTitle = null;
        target.activityServiceFirstBtnBack = null;
        target.activityServiceFirstRelativeTitle = null;
        target.activityServiceFirstTabLayoutView = null;
        target.activityServiceFirstViewpagerView = null;
    }
}
