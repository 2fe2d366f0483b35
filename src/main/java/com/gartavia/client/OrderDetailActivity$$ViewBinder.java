/*
 * Connects OrderDetailActivity to its layout. bind looks up each required view by id, casts it to
 * the type of the matching field and stores it on the target. The back icon and the two action
 * buttons also get click listeners that forward to the target's onClick. unbind later nulls every
 * field that bind set, so both methods must list the same fields. The target's @Bind and @OnClick
 * annotations name the same ids, so an id or field change must stay consistent in both places.
 */
package com.gartavia.client;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Typed on T so that any subclass of OrderDetailActivity can be bound. ButterKnife.bind(this) in
 * the activity's onCreate locates this class through its $$ViewBinder name.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup goes through findRequiredView, which throws if the layout lacks the id and names
   * the field in the quoted description, so a missing view makes binding fail instead of leaving a
   * field null. The single view variable is reused for every lookup, so each listener must be
   * attached before the next reassignment.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The debouncing listener drops a click that comes before the previous debounced click has
    // been released on the main thread, so a double tap runs onClick once. All three listeners
    // hand the tapped view to the same onClick, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.state_tstv, "field 'stateTstv'");
    target.stateTstv = finder.castView(view, R.id.state_tstv, "field 'stateTstv'");
    view = finder.findRequiredView(source, R.id.state_ts_tstv, "field 'stateTsTstv'");
    target.stateTsTstv = finder.castView(view, R.id.state_ts_tstv, "field 'stateTsTstv'");
    view = finder.findRequiredView(source, R.id.btn_1v, "field 'btn1v' and method 'onClick'");
    target.btn1v = finder.castView(view, R.id.btn_1v, "field 'btn1v'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_2v, "field 'btn2v' and method 'onClick'");
    target.btn2v = finder.castView(view, R.id.btn_2v, "field 'btn2v'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views are only stored in fields and get no listeners.
    view = finder.findRequiredView(source, R.id.title_v, "field 'titleV'");
    target.titleV = finder.castView(view, R.id.title_v, "field 'titleV'");
    view = finder.findRequiredView(source, R.id.ims_1v, "field 'ims1v'");
    target.ims1v = finder.castView(view, R.id.ims_1v, "field 'ims1v'");
    view = finder.findRequiredView(source, R.id.ims_2v, "field 'ims2v'");
    target.ims2v = finder.castView(view, R.id.ims_2v, "field 'ims2v'");
    view = finder.findRequiredView(source, R.id.ims_3v, "field 'ims3v'");
    target.ims3v = finder.castView(view, R.id.ims_3v, "field 'ims3v'");
    view = finder.findRequiredView(source, R.id.ims_4v, "field 'ims4v'");
    target.ims4v = finder.castView(view, R.id.ims_4v, "field 'ims4v'");
    view = finder.findRequiredView(source, R.id.sku_tstv, "field 'skuTstv'");
    target.skuTstv = finder.castView(view, R.id.sku_tstv, "field 'skuTstv'");
    view = finder.findRequiredView(source, R.id.createAt_tstv, "field 'createAtTstv'");
    target.createAtTstv = finder.castView(view, R.id.createAt_tstv, "field 'createAtTstv'");
    view = finder.findRequiredView(source, R.id.start_tstv, "field 'startTstv'");
    target.startTstv = finder.castView(view, R.id.start_tstv, "field 'startTstv'");
    view = finder.findRequiredView(source, R.id.end_tstv, "field 'endTstv'");
    target.endTstv = finder.castView(view, R.id.end_tstv, "field 'endTstv'");
    view = finder.findRequiredView(source, R.id.mileage_tstv, "field 'mileageTstv'");
    target.mileageTstv = finder.castView(view, R.id.mileage_tstv, "field 'mileageTstv'");
    view = finder.findRequiredView(source, R.id.price_tstv, "field 'priceTstv'");
    target.priceTstv = finder.castView(view, R.id.price_tstv, "field 'priceTstv'");
    view = finder.findRequiredView(source, R.id.shipping_tstv, "field 'shippingTstv'");
    target.shippingTstv = finder.castView(view, R.id.shipping_tstv, "field 'shippingTstv'");
    view = finder.findRequiredView(source, R.id.tip_tstv, "field 'tipTstv'");
    target.tipTstv = finder.castView(view, R.id.tip_tstv, "field 'tipTstv'");
    view = finder.findRequiredView(source, R.id.phone_tstv, "field 'phoneTstv'");
    target.phoneTstv = finder.castView(view, R.id.phone_tstv, "field 'phoneTstv'");
    view = finder.findRequiredView(source, R.id.hongbao_tstv, "field 'hongbaoTstv'");
    target.hongbaoTstv = finder.castView(view, R.id.hongbao_tstv, "field 'hongbaoTstv'");
    view = finder.findRequiredView(source, R.id.remark_tstv, "field 'remarkTstv'");
    target.remarkTstv = finder.castView(view, R.id.remark_tstv, "field 'remarkTstv'");
    view = finder.findRequiredView(source, R.id.scroll_v, "field 'scrollV'");
    target.scrollV = finder.castView(view, R.id.scroll_v, "field 'scrollV'");
    view = finder.findRequiredView(source, R.id.Rl_all, "field 'RlAll'");
    target.RlAll = finder.castView(view, R.id.Rl_all, "field 'RlAll'");
  }

  /**
   * Clears the same fields bind assigned. The click listeners are not removed and stay attached to
   * the views themselves.
   */
  @Override public void unbind(T target) {
    target.titleBack = null;
    target.stateTstv = null;
    target.stateTsTstv = null;
    target.btn1v = null;
    target.btn2v = null;
    target.titleV = null;
    target.ims1v = null;
    target.ims2v = null;
    target.ims3v = null;
    target.ims4v = null;
    target.skuTstv = null;
    target.createAtTstv = null;
    target.startTstv = null;
    target.endTstv = null;
    target.mileageTstv = null;
    target.priceTstv = null;
    target.shippingTstv = null;
    target.tipTstv = null;
    target.phoneTstv = null;
    target.hongbaoTstv = null;
    target.remarkTstv = null;
    target.scrollV = null;
    target.RlAll = null;
  }
}
