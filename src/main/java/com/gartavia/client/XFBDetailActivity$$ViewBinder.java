/*
 * Connects the suggestion detail screen's views to its fields. bind finds each of nine ids in the
 * inflated layout, casts the view and stores it on the target. unbind nulls the same nine fields.
 * Only the back button gets a listener, and it calls the target's no-argument onClick.
 */
package com.gartavia.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class XFBDetailActivity$$ViewBinder<T extends XFBDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id.
    // activity_xfbdetail must therefore contain every view bound here, including line1 and
    // scrollV.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The debounced listener collapses rapid repeated taps. It drops the tapped view because this
    // screen's onClick takes no argument.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.title_v, "field 'titleV'");
    target.titleV = finder.castView(view, R.id.title_v, "field 'titleV'");
    // The remaining views are only looked up and stored, with no listeners attached.
    view = finder.findRequiredView(source, R.id.proposal, "field 'proposal'");
    target.proposal = finder.castView(view, R.id.proposal, "field 'proposal'");
    view = finder.findRequiredView(source, R.id.fk_c_checkBox, "field 'fkCCheckBox'");
    target.fkCCheckBox = finder.castView(view, R.id.fk_c_checkBox, "field 'fkCCheckBox'");
    view = finder.findRequiredView(source, R.id.line_1, "field 'line1'");
    target.line1 = finder.castView(view, R.id.line_1, "field 'line1'");
    view = finder.findRequiredView(source, R.id.createAt, "field 'createAt'");
    target.createAt = finder.castView(view, R.id.createAt, "field 'createAt'");
    view = finder.findRequiredView(source, R.id.answer, "field 'answer'");
    target.answer = finder.castView(view, R.id.answer, "field 'answer'");
    view = finder.findRequiredView(source, R.id.answerAt, "field 'answerAt'");
    target.answerAt = finder.castView(view, R.id.answerAt, "field 'answerAt'");
    view = finder.findRequiredView(source, R.id.scroll_v, "field 'scrollV'");
    target.scrollV = finder.castView(view, R.id.scroll_v, "field 'scrollV'");
  }

  /**
   * Clears each field that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.titleBack = null;
    target.titleV = null;
    target.proposal = null;
    target.fkCCheckBox = null;
    target.line1 = null;
    target.createAt = null;
    target.answer = null;
    target.answerAt = null;
    target.scrollV = null;
  }
}
