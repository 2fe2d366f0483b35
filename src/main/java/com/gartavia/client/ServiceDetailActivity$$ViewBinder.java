/*
 * Connects ServiceDetailActivity's annotated view fields and click handler to its inflated layout.
 * bind looks up each view by id in source, casts it to the field's type and assigns it to target.
 * For five of the views it also attaches a debouncing listener that forwards clicks to
 * target.onClick, where the view id picks the action. unbind sets all eleven fields back to null.
 * bind has to run after the layout is set, since every lookup is required.
 */
package com.gartavia.client;

import android.view.View;

/**
 * T is bounded by ServiceDetailActivity so that its package-private fields and onClick can be
 * reached from this class in the same package.
 */
public class ServiceDetailActivity$$ViewBinder<T extends com.gartavia.client.ServiceDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // The one view variable is reused. Each listener is attached right after its lookup,
        // before view is pointed at the next element.
        View view;
        // findRequiredView fails with an exception naming the quoted field when the id is absent
        // from source. castView does the same when the view's type does not match the field.
        view = finder.findRequiredView(source, R.id.activity_service_detail_tv_title, "field 'activityServiceDetailTvTitle'");
        target.activityServiceDetailTvTitle = finder.castView(view, R.id.activity_service_detail_tv_title, "field 'activityServiceDetailTvTitle'");
        view = finder.findRequiredView(source, R.id.activity_service_detail_btn_back, "field 'activityServiceDetailBtnBack' and method 'onClick'");
        target.activityServiceDetailBtnBack = finder.castView(view, R.id.activity_service_detail_btn_back, "field 'activityServiceDetailBtnBack'");
        // The debouncing listener drops repeat clicks that arrive in quick succession, so a double
        // tap does not run the action twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        // Fields whose ids are not in the @OnClick list are only assigned; no listener is set on
        // them.
        view = finder.findRequiredView(source, R.id.activity_service_detail_relative_title, "field 'activityServiceDetailRelativeTitle'");
        target.activityServiceDetailRelativeTitle = finder.castView(view, R.id.activity_service_detail_relative_title, "field 'activityServiceDetailRelativeTitle'");
        view = finder.findRequiredView(source, R.id.activity_service_detail_tv_s_tstv, "field 'activityServiceDetailTvSTstv'");
        target.activityServiceDetailTvSTstv = finder.castView(view, R.id.activity_service_detail_tv_s_tstv, "field 'activityServiceDetailTvSTstv'");
        view = finder.findRequiredView(source, R.id.activity_service_detail_tv_s_add_tstv, "field 'activityServiceDetailTvSAddTstv'");
        target.activityServiceDetailTvSAddTstv = finder.castView(view, R.id.activity_service_detail_tv_s_add_tstv, "field 'activityServiceDetailTvSAddTstv'");
        view = finder.findRequiredView(source, R.id.activity_service_detail_linear_site_s, "field 'activityServiceDetailLinearSiteS' and method 'onClick'");
        target.activityServiceDetailLinearSiteS = finder.castView(view, R.id.activity_service_detail_linear_site_s, "field 'activityServiceDetailLinearSiteS'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_service_detail_tv_phoneNumXz, "field 'activityServiceDetailTvPhoneNumXz' and method 'onClick'");
        target.activityServiceDetailTvPhoneNumXz = finder.castView(view, R.id.activity_service_detail_tv_phoneNumXz, "field 'activityServiceDetailTvPhoneNumXz'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        // This phone number view also gets a click listener, so a tap on the number reaches the
        // dialog branch of onClick.
        view = finder.findRequiredView(source, R.id.activity_service_detail_et_phoneNumEdtv, "field 'activityServiceDetailEtPhoneNumEdtv' and method 'onClick'");
        target.activityServiceDetailEtPhoneNumEdtv = finder.castView(view, R.id.activity_service_detail_et_phoneNumEdtv, "field 'activityServiceDetailEtPhoneNumEdtv'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_service_detail_et_remarkEdtv, "field 'activityServiceDetailEtRemarkEdtv'");
        target.activityServiceDetailEtRemarkEdtv = finder.castView(view, R.id.activity_service_detail_et_remarkEdtv, "field 'activityServiceDetailEtRemarkEdtv'");
        view = finder.findRequiredView(source, R.id.activity_service_detail_tv_number, "field 'activityServiceDetailTvNumber'");
        target.activityServiceDetailTvNumber = finder.castView(view, R.id.activity_service_detail_tv_number, "field 'activityServiceDetailTvNumber'");
        // Clicks on the submit button reach onClick, which runs commiteFw and its checks.
        view = finder.findRequiredView(source, R.id.activity_service_detail_btn_commitorder, "field 'activityServiceDetailBtnCommitorder' and method 'onClick'");
        target.activityServiceDetailBtnCommitorder = finder.castView(view, R.id.activity_service_detail_btn_commitorder, "field 'activityServiceDetailBtnCommitorder'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears the references so these fields no longer hold the activity's views. The listeners set
     * in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.activityServiceDetailTvTitle = null;
        target.activityServiceDetailBtnBack = null;
        target.activityServiceDetailRelativeTitle = null;
        target.activityServiceDetailTvSTstv = null;
        target.activityServiceDetailTvSAddTstv = null;
        target.activityServiceDetailLinearSiteS = null;
        target.activityServiceDetailTvPhoneNumXz = null;
        target.activityServiceDetailEtPhoneNumEdtv = null;
        target.activityServiceDetailEtRemarkEdtv = null;
        target.activityServiceDetailTvNumber = null;
        target.activityServiceDetailBtnCommitorder = null;
    }
}
