/*
 * Connects the evaluation screen's views to the fields of an EvaluateActivity and sends their
 * clicks to it. bind looks up each required view by id in source through the finder, casts it to
 * the field's type and stores it on target. The back button, the to_tjpj button and the five star
 * images also get a debouncing listener that forwards the clicked view to target.onClick, which
 * tells them apart by id. unbind reverses the field assignments. bind must run after the layout is
 * in place, since every lookup is required.
 */
package com.gartavia.client;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartavia.client.view.CircleImageView;

public class EvaluateActivity$$ViewBinder<T extends com.gartavia.client.EvaluateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view is reused for each id: it is found, cast into the field, and for the clickable
   * ids given a listener before the next lookup overwrites it. The description string names the
   * field (and method) that needs the view, so a missing id gives a failure message pointing at
   * the right member.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    // castView converts the found view to the declared field type, here ImageView. If the layout
    // puts a different widget under this id, binding fails here, not later in the activity.
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The listener is set on the raw view, not the field, so the View passed to onClick is the
    // clicked view itself and its id drives the activity's switch.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a fast double tap reaches onClick once.
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // titleV and the views up to scrollV are only bound, with no listener; their description
    // strings name no method.
    view = finder.findRequiredView(source, R.id.title_v, "field 'titleV'");
    target.titleV = finder.castView(view, R.id.title_v, "field 'titleV'");
    view = finder.findRequiredView(source, R.id.to_tjpj, "field 'toTjpj' and method 'onClick'");
    target.toTjpj = finder.castView(view, R.id.to_tjpj, "field 'toTjpj'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.user_icon, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.pman_name, "field 'pmanName'");
    target.pmanName = finder.castView(view, R.id.pman_name, "field 'pmanName'");
    view = finder.findRequiredView(source, R.id.pman_star, "field 'pmanStar'");
    target.pmanStar = finder.castView(view, R.id.pman_star, "field 'pmanStar'");
    view = finder.findRequiredView(source, R.id.btn1, "field 'btn1'");
    target.btn1 = finder.castView(view, R.id.btn1, "field 'btn1'");
    view = finder.findRequiredView(source, R.id.btn2, "field 'btn2'");
    target.btn2 = finder.castView(view, R.id.btn2, "field 'btn2'");
    view = finder.findRequiredView(source, R.id.btn3, "field 'btn3'");
    target.btn3 = finder.castView(view, R.id.btn3, "field 'btn3'");
    view = finder.findRequiredView(source, R.id.btn4, "field 'btn4'");
    target.btn4 = finder.castView(view, R.id.btn4, "field 'btn4'");
    view = finder.findRequiredView(source, R.id.proposal, "field 'proposal'");
    target.proposal = finder.castView(view, R.id.proposal, "field 'proposal'");
    view = finder.findRequiredView(source, R.id.scroll_v, "field 'scrollV'");
    target.scrollV = finder.castView(view, R.id.scroll_v, "field 'scrollV'");
    // The five star images share the same pattern. Each anonymous listener forwards to the same
    // onClick, so the star order is set only by the ids the activity checks.
    view = finder.findRequiredView(source, R.id.iv_star1, "field 'iv_star1' and method 'onClick'");
    target.iv_star1 = finder.castView(view, R.id.iv_star1, "field 'iv_star1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_star2, "field 'iv_star2' and method 'onClick'");
    target.iv_star2 = finder.castView(view, R.id.iv_star2, "field 'iv_star2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_star3, "field 'iv_star3' and method 'onClick'");
    target.iv_star3 = finder.castView(view, R.id.iv_star3, "field 'iv_star3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_star4, "field 'iv_star4' and method 'onClick'");
    target.iv_star4 = finder.castView(view, R.id.iv_star4, "field 'iv_star4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_star5, "field 'iv_star5' and method 'onClick'");
    target.iv_star5 = finder.castView(view, R.id.iv_star5, "field 'iv_star5'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // tv_number has no listener, but the activity reads its text back as the chosen rating, so it
    // must exist before any star is clicked.
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'");
    target.tv_number = finder.castView(view, R.id.tv_number, "field 'tv_number'");
  }

  /**
   * Clears all eighteen field references. The listeners attached in bind still capture target, so
   * they keep it reachable for as long as the views live.
   */
  @Override public void unbind(T target) {
    target.titleBack = null;
    target.titleV = null;
    target.toTjpj = null;
    target.userIcon = null;
    target.pmanName = null;
    target.pmanStar = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.btn4 = null;
    target.proposal = null;
    target.scrollV = null;
    target.iv_star1 = null;
    target.iv_star2 = null;
    target.iv_star3 = null;
    target.iv_star4 = null;
    target.iv_star5 = null;
    target.tv_number = null;
  }
}
