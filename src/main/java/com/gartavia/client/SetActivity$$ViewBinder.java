/*
 * Connects SetActivity's annotated fields and its onClick handler to the inflated views. bind
 * looks up each view by resource id, casts it to the field's widget type and stores it on the
 * target. For the five clickable views it also installs a listener that forwards to
 * target.onClick. unbind clears the same seven fields, so it only makes sense after bind has run.
 */
package com.gartavia.client;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SetActivity$$ViewBinder<T extends SetActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception whose message contains this description when the id
        // is absent from the layout, so a layout without title_back stops binding here rather than
        // leaving a null field.
        view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
        target.titleBack = (ImageView) finder.castView(view, R.id.title_back, "field 'titleBack'");
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending on the main thread, so a fast double tap on the back arrow calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // setTitleV and versonV only receive a field and no listener, which matches their absence
        // from SetActivity's @OnClick id list.
        view = finder.findRequiredView(source, R.id.set_title_v, "field 'setTitleV'");
        target.setTitleV = (RelativeLayout) finder.castView(view, R.id.set_title_v, "field 'setTitleV'");
        view = finder.findRequiredView(source, R.id.cjwt_v, "field 'cjwtV' and method 'onClick'");
        target.cjwtV = (RelativeLayout) finder.castView(view, R.id.cjwt_v, "field 'cjwtV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.gywm_v, "field 'gywmV' and method 'onClick'");
        target.gywmV = (RelativeLayout) finder.castView(view, R.id.gywm_v, "field 'gywmV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.verson_v, "field 'versonV'");
        target.versonV = (TextView) finder.castView(view, R.id.verson_v, "field 'versonV'");
        view = finder.findRequiredView(source, R.id.bbgx_v, "field 'bbgxV' and method 'onClick'");
        target.bbgxV = (RelativeLayout) finder.castView(view, R.id.bbgx_v, "field 'bbgxV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.to_exit, "field 'toExit' and method 'onClick'");
        target.toExit = (Button) finder.castView(view, R.id.to_exit, "field 'toExit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields releases the view references held by the activity; reading them
        // afterwards yields null until bind runs again.
        target.titleBack = null;
        target.setTitleV = null;
        target.cjwtV = null;
        target.gywmV = null;
        target.versonV = null;
        target.bbgxV = null;
        target.toExit = null;
    }
}
