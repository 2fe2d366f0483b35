/*
 * Binds the views of BeiJingRecommPrizeActivity for ButterKnife. bind looks up each view by id in
 * source and casts it into the matching field of target. It gives the three clickable views a
 * listener that forwards to target.onClick, and unbind clears the same six fields. bind must run
 * after the layout is set, because every lookup is required.
 */
package com.gartavia.client;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BeiJingRecommPrizeActivity$$ViewBinder<T extends BeiJingRecommPrizeActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from source; the quoted text names the field
        // and method for that error message.
        view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
        target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
        // DebouncingOnClickListener drops further clicks until the main thread has finished its
        // current pass, so a quick double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // setTitleV, iv1 and iv2 are bound as fields only and get no listener.
        view = finder.findRequiredView(source, R.id.set_title_v, "field 'setTitleV'");
        target.setTitleV = finder.castView(view, R.id.set_title_v, "field 'setTitleV'");
        view = finder.findRequiredView(source, R.id.iv1, "field 'iv1'");
        target.iv1 = finder.castView(view, R.id.iv1, "field 'iv1'");
        view = finder.findRequiredView(source, R.id.iv2, "field 'iv2'");
        target.iv2 = finder.castView(view, R.id.iv2, "field 'iv2'");
        view = finder.findRequiredView(source, R.id.tuijian_yonghu, "field 'tuijianYonghu' and method 'onClick'");
        target.tuijianYonghu = finder.castView(view, R.id.tuijian_yonghu, "field 'tuijianYonghu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tuijian_paoke, "field 'tuijianPaoke' and method 'onClick'");
        target.tuijianPaoke = finder.castView(view, R.id.tuijian_paoke, "field 'tuijianPaoke'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Sets every field that bind filled back to null, so the target stops holding references to
     * the views.
     */
    @Override public void unbind(T target) {
        target.titleBack = null;
        target.setTitleV = null;
        target.iv1 = null;
        target.iv2 = null;
        target.tuijianYonghu = null;
        target.tuijianPaoke = null;
    }
}
