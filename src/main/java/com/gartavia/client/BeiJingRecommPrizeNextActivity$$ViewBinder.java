/*
 * Binds the fifteen views of BeiJingRecommPrizeNextActivity for ButterKnife, assigning each one to
 * the field of the same name on target. Four of them, title_back, tab1, tab2 and the commit
 * button, also get a debounced listener that calls target.onClick; this is how taps reach the
 * activity's switch. unbind reverses bind by clearing all fifteen fields, after which the activity
 * must not touch them.
 */
package com.gartavia.client;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BeiJingRecommPrizeNextActivity$$ViewBinder<T extends BeiJingRecommPrizeNextActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id makes findRequiredView throw, and castView throws if the view is not of the
        // field's declared type; the quoted text names the field in those messages.
        view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
        target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
        // DebouncingOnClickListener shares one static enabled flag across its listeners and drops
        // clicks until the main thread re-enables it, so a quick double tap on any bound control
        // runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // orderTitleV gets no listener; only the ids listed in the activity's @OnClick get one.
        view = finder.findRequiredView(source, R.id.order_title_v, "field 'orderTitleV'");
        target.orderTitleV = finder.castView(view, R.id.order_title_v, "field 'orderTitleV'");
        view = finder.findRequiredView(source, R.id.tab1, "field 'tab1' and method 'onClick'");
        target.tab1 = finder.castView(view, R.id.tab1, "field 'tab1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tab2, "field 'tab2' and method 'onClick'");
        target.tab2 = finder.castView(view, R.id.tab2, "field 'tab2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From tabV through tabC2 the views are bound as fields only, with no listener.
        view = finder.findRequiredView(source, R.id.tab_v, "field 'tabV'");
        target.tabV = finder.castView(view, R.id.tab_v, "field 'tabV'");
        view = finder.findRequiredView(source, R.id.erwm_t, "field 'erwmT'");
        target.erwmT = finder.castView(view, R.id.erwm_t, "field 'erwmT'");
        view = finder.findRequiredView(source, R.id.erwm_sm, "field 'erwmSm'");
        target.erwmSm = finder.castView(view, R.id.erwm_sm, "field 'erwmSm'");
        view = finder.findRequiredView(source, R.id.tab_c_1, "field 'tabC1'");
        target.tabC1 = finder.castView(view, R.id.tab_c_1, "field 'tabC1'");
        view = finder.findRequiredView(source, R.id.phone_num, "field 'phoneNum'");
        target.phoneNum = finder.castView(view, R.id.phone_num, "field 'phoneNum'");
        view = finder.findRequiredView(source, R.id.to_tj, "field 'toTj'");
        target.toTj = finder.castView(view, R.id.to_tj, "field 'toTj'");
        view = finder.findRequiredView(source, R.id.dx_v, "field 'dxV'");
        target.dxV = finder.castView(view, R.id.dx_v, "field 'dxV'");
        view = finder.findRequiredView(source, R.id.tab_c_2, "field 'tabC2'");
        target.tabC2 = finder.castView(view, R.id.tab_c_2, "field 'tabC2'");
        // The commit button shares the single onClick, which tells it apart from the other three
        // by view id.
        view = finder.findRequiredView(source, R.id.activity_evealution_btn_commitpingjia, "field 'activityEvealutionBtnCommitpingjia' and method 'onClick'");
        target.activityEvealutionBtnCommitpingjia = finder.castView(view, R.id.activity_evealution_btn_commitpingjia, "field 'activityEvealutionBtnCommitpingjia'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tvYonghu and tvPaoke are plain fields here, yet their visibility is what the activity
        // reads to decide which share to run.
        view = finder.findRequiredView(source, R.id.tv_yonghu, "field 'tvYonghu'");
        target.tvYonghu = finder.castView(view, R.id.tv_yonghu, "field 'tvYonghu'");
        view = finder.findRequiredView(source, R.id.tv_paoke, "field 'tvPaoke'");
        target.tvPaoke = finder.castView(view, R.id.tv_paoke, "field 'tvPaoke'");
    }

    /**
     * Clears the same fifteen fields set in bind; the click listeners stay attached to the views
     * themselves.
     */
    @Override public void unbind(T target) {
        target.titleBack = null;
        target.orderTitleV = null;
        target.tab1 = null;
        target.tab2 = null;
        target.tabV = null;
        target.erwmT = null;
        target.erwmSm = null;
        target.tabC1 = null;
        target.phoneNum = null;
        target.toTj = null;
        target.dxV = null;
        target.tabC2 = null;
        target.activityEvealutionBtnCommitpingjia = null;
        target.tvYonghu = null;
        target.tvPaoke = null;
    }
}
