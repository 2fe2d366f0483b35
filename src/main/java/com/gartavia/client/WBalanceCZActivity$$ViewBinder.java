/*
 * Connects the recharge screen's layout views to the activity's fields and to its single click
 * handler. bind finds each of thirteen views by resource id in source, casts it to the field's
 * widget type and stores it on target. Six of them (the back icon, the pay button and the four
 * amount tiles) also get a listener that forwards the click to target.onClick, which tells them
 * apart by view id. unbind sets the same thirteen fields back to null, so it pairs with bind, and
 * any field read after it yields null.
 */
package com.gartavia.client;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Serves WalletActivity's sibling recharge activity or any subclass of it, which is why the fields
 * it writes must be visible to this class rather than private.
 */
public class WBalanceCZActivity$$ViewBinder<T extends com.gartavia.client.WBalanceCZActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, naming the field and method from
    // the quoted text, so a layout missing any of these views fails at bind time rather than
    // later.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = (ImageView) finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The debouncing listener ignores further clicks on any bound view until the main thread runs
    // the re-enable step it posts, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_title_v, "field 'setTitleV'");
    target.setTitleV = (RelativeLayout) finder.castView(view, R.id.set_title_v, "field 'setTitleV'");
    view = finder.findRequiredView(source, R.id.to_zf, "field 'toZf' and method 'onClick'");
    target.toZf = (Button) finder.castView(view, R.id.to_zf, "field 'toZf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_wbalancecz_tv_explain, "field 'activityWbalanceczTvExplain'");
    target.activityWbalanceczTvExplain = (TextView) finder.castView(view, R.id.activity_wbalancecz_tv_explain, "field 'activityWbalanceczTvExplain'");
    view = finder.findRequiredView(source, R.id.x100_v, "field 'x100V' and method 'onClick'");
    target.x100V = (RelativeLayout) finder.castView(view, R.id.x100_v, "field 'x100V'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.x300_v, "field 'x300V' and method 'onClick'");
    target.x300V = (RelativeLayout) finder.castView(view, R.id.x300_v, "field 'x300V'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.x500_v, "field 'x500V' and method 'onClick'");
    target.x500V = (RelativeLayout) finder.castView(view, R.id.x500_v, "field 'x500V'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.x1000_v, "field 'x1000V' and method 'onClick'");
    target.x1000V = (RelativeLayout) finder.castView(view, R.id.x1000_v, "field 'x1000V'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description string carries the Java field name rather than the id, so a bind error
    // points at the field.
    view = finder.findRequiredView(source, R.id.activity_wbalancecz_edittext_view, "field 'mEditText'");
    target.mEditText = (EditText) finder.castView(view, R.id.activity_wbalancecz_edittext_view, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.activity_wbalancecz_tv_money, "field 'activityWbalanceczTvMoney'");
    target.activityWbalanceczTvMoney = (TextView) finder.castView(view, R.id.activity_wbalancecz_tv_money, "field 'activityWbalanceczTvMoney'");
    view = finder.findRequiredView(source, R.id.rdbt_2, "field 'rdbt2'");
    target.rdbt2 = (RadioButton) finder.castView(view, R.id.rdbt_2, "field 'rdbt2'");
    view = finder.findRequiredView(source, R.id.rdbt_3, "field 'rdbt3'");
    target.rdbt3 = (RadioButton) finder.castView(view, R.id.rdbt_3, "field 'rdbt3'");
    view = finder.findRequiredView(source, R.id.activity_wblancecz_relayout_view, "field 'activityWblanceczRelayoutView'");
    target.activityWblanceczRelayoutView = (RelativeLayout) finder.castView(view, R.id.activity_wblancecz_relayout_view, "field 'activityWblanceczRelayoutView'");
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.titleBack = null;
    target.setTitleV = null;
    target.toZf = null;
    target.activityWbalanceczTvExplain = null;
    target.x100V = null;
    target.x300V = null;
    target.x500V = null;
    target.x1000V = null;
    target.mEditText = null;
    target.activityWbalanceczTvMoney = null;
    target.rdbt2 = null;
    target.rdbt3 = null;
    target.activityWblanceczRelayoutView = null;
  }
}
