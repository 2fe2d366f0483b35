/*
 * Wires PriceDetailActivity's layout views into the activity's fields and click handlers. bind
 * looks up each view by id in source, casts it to the field's type and stores it on target. Three
 * of those views also get click listeners that call back into the activity. unbind nulls the same
 * fields so the activity no longer holds its views. bind must run after the layout is set, because
 * every lookup is required.
 */
package com.gartavia.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;

/**
 * T is bounded by PriceDetailActivity so the binder can assign its package-visible fields and call
 * both onClick overloads directly.
 */
public class PriceDetailActivity$$ViewBinder<T extends PriceDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for every lookup, so each setOnClickListener must stay
   * directly after the lookup of the view it belongs to; moving it would attach the listener to a
   * different view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so a missing view stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.x_title, "field 'xTitle'");
    target.xTitle = finder.castView(view, R.id.x_title, "field 'xTitle'");
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The debouncing listener filters rapid repeat taps, then passes the clicked view to
    // onClick(View), which switches on its id to tell the back button from the pricing-standard
    // link.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.price_standard, "field 'priceStandard' and method 'onClick'");
    target.priceStandard = finder.castView(view, R.id.price_standard, "field 'priceStandard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_v, "field 'titleV'");
    target.titleV = finder.castView(view, R.id.title_v, "field 'titleV'");
    view = finder.findRequiredView(source, R.id.pay_money, "field 'payMoney'");
    target.payMoney = finder.castView(view, R.id.pay_money, "field 'payMoney'");
    view = finder.findRequiredView(source, R.id.miles, "field 'miles'");
    target.miles = finder.castView(view, R.id.miles, "field 'miles'");
    view = finder.findRequiredView(source, R.id.shiping, "field 'shiping'");
    target.shiping = finder.castView(view, R.id.shiping, "field 'shiping'");
    view = finder.findRequiredView(source, R.id.commodity_price, "field 'commodityPrice'");
    target.commodityPrice = finder.castView(view, R.id.commodity_price, "field 'commodityPrice'");
    view = finder.findRequiredView(source, R.id.starting_price, "field 'startingPrice'");
    target.startingPrice = finder.castView(view, R.id.starting_price, "field 'startingPrice'");
    view = finder.findRequiredView(source, R.id.over_price, "field 'overPrice'");
    target.overPrice = finder.castView(view, R.id.over_price, "field 'overPrice'");
    view = finder.findRequiredView(source, R.id.total_price, "field 'totalPrice'");
    target.totalPrice = finder.castView(view, R.id.total_price, "field 'totalPrice'");
    view = finder.findRequiredView(source, R.id.red_amount, "field 'redAmount'");
    target.redAmount = finder.castView(view, R.id.red_amount, "field 'redAmount'");
    view = finder.findRequiredView(source, R.id.explain, "field 'explain'");
    target.explain = finder.castView(view, R.id.explain, "field 'explain'");
    view = finder.findRequiredView(source, R.id.waiting_img, "field 'waitingImg'");
    target.waitingImg = finder.castView(view, R.id.waiting_img, "field 'waitingImg'");
    view = finder.findRequiredView(source, R.id.map_view, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map_view, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.map_view_bg, "field 'mapViewBg'");
    target.mapViewBg = finder.castView(view, R.id.map_view_bg, "field 'mapViewBg'");
    view = finder.findRequiredView(source, R.id.commodity, "field 'commodity'");
    target.commodity = finder.castView(view, R.id.commodity, "field 'commodity'");
    view = finder.findRequiredView(source, R.id.start_explain, "field 'startExplain'");
    target.startExplain = finder.castView(view, R.id.start_explain, "field 'startExplain'");
    // This view is handled by the no-argument onClick, so the listener below drops the clicked
    // view instead of passing it on.
    view = finder.findRequiredView(source, R.id.activity_price_detail_to_red, "field 'activityPriceDetailToRed' and method 'onClick'");
    target.activityPriceDetailToRed = finder.castView(view, R.id.activity_price_detail_to_red, "field 'activityPriceDetailToRed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.xTitle = null;
    target.titleBack = null;
    target.priceStandard = null;
    target.titleV = null;
    target.payMoney = null;
    target.miles = null;
    target.shiping = null;
    target.commodityPrice = null;
    target.startingPrice = null;
    target.overPrice = null;
    target.totalPrice = null;
    target.redAmount = null;
    target.explain = null;
    target.waitingImg = null;
    target.mapView = null;
    target.mapViewBg = null;
    target.commodity = null;
    target.startExplain = null;
    target.activityPriceDetailToRed = null;
  }
}
