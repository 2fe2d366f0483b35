/*
 * Binds the five views of a WBalanceActivity to its fields and forwards taps on three of them to
 * its onClick. bind resolves each required view by id and casts it into its field. The back,
 * top-up and detail views also get a debouncing listener that passes the tapped view on, and
 * onClick branches on its id. unbind nulls the same five fields, so a new binding needs both
 * methods updated.
 */
package com.gartavia.client;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WBalanceActivity$$ViewBinder<T extends WBalanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id stops binding here, because every lookup in this method is required.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      }
      );
    view = finder.findRequiredView(source, R.id.set_title_v, "field 'setTitleV'");
    target.setTitleV = finder.castView(view, R.id.set_title_v, "field 'setTitleV'");
    view = finder.findRequiredView(source, R.id.to_cz, "field 'toCz' and method 'onClick'");
    target.toCz = finder.castView(view, R.id.to_cz, "field 'toCz'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      }
      );
    view = finder.findRequiredView(source, R.id.balance_tstv, "field 'balanceTstv'");
    target.balanceTstv = finder.castView(view, R.id.balance_tstv, "field 'balanceTstv'");
    // The detail row is a RelativeLayout, not a button, yet it receives clicks through this
    // listener like the others.
    view = finder.findRequiredView(source, R.id.w_mxBalance, "field 'wMxBalance' and method 'onClick'");
    target.wMxBalance = finder.castView(view, R.id.w_mxBalance, "field 'wMxBalance'");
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
   * Listeners stay attached to the views; only the activity's references are dropped.
   */
  @Override public void unbind(T target) {
    target.titleBack = null;
    target.setTitleV = null;
    target.toCz = null;
    target.balanceTstv = null;
    target.wMxBalance = null;
  }
}
