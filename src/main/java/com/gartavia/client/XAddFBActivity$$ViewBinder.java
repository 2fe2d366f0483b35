/*
 * Binds XAddFBActivity's title bar, back and send controls, four checkboxes, text field and scroll
 * view from the source. The back button and the send text both get debouncing listeners that pass
 * the clicked view to the activity's onClick(View), which tells them apart by id. unbind nulls the
 * nine fields that bind set.
 */
package com.gartavia.client;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class XAddFBActivity$$ViewBinder<T extends XAddFBActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the source, so all nine views must exist in
    // the layout.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // p0 is the clicked view, and its id is what the activity's switch uses to pick the
        // action.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.to_sendfk, "field 'toSendfk' and method 'onClick'");
    target.toSendfk = finder.castView(view, R.id.to_sendfk, "field 'toSendfk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_v, "field 'titleV'");
    target.titleV = finder.castView(view, R.id.title_v, "field 'titleV'");
    // btn1 to btn4 are cast to their declared field type, which is CheckBox in the activity.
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
  }

  @Override public void unbind(T target) {
    target.titleBack = null;
    target.toSendfk = null;
    target.titleV = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.btn4 = null;
    target.proposal = null;
    target.scrollV = null;
  }
}
