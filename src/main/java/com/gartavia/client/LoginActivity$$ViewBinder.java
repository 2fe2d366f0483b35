/*
 * Connects the login screen's layout to the LoginActivity fields. bind looks up each view by id in
 * the source and casts it into the matching field. On five of the views it also installs a
 * debouncing click listener that passes the clicked view to target.onClick, which then branches on
 * the view id. unbind undoes only the field half: it sets every field back to null so the activity
 * stops holding the views, and the listeners stay on the views.
 */
package com.gartavia.client;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails here at bind
   * time rather than later as a null field. The quoted text names the field and method in that
   * failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.x_title, "field 'xTitle'");
    target.xTitle = finder.castView(view, R.id.x_title, "field 'xTitle'");
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // All five listeners call the same onClick, so a new clickable view also needs a matching case
    // in LoginActivity.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_v, "field 'titleV'");
    target.titleV = finder.castView(view, R.id.title_v, "field 'titleV'");
    view = finder.findRequiredView(source, R.id.line_1, "field 'line1'");
    target.line1 = finder.castView(view, R.id.line_1, "field 'line1'");
    view = finder.findRequiredView(source, R.id.phonenum_edtv, "field 'phonenumEdtv'");
    target.phonenumEdtv = finder.castView(view, R.id.phonenum_edtv, "field 'phonenumEdtv'");
    view = finder.findRequiredView(source, R.id.code_sms, "field 'codeSms'");
    target.codeSms = finder.castView(view, R.id.code_sms, "field 'codeSms'");
    view = finder.findRequiredView(source, R.id.get_Code, "field 'getCode' and method 'onClick'");
    target.getCode = finder.castView(view, R.id.get_Code, "field 'getCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.to_login_btn, "field 'toLoginBtn' and method 'onClick'");
    target.toLoginBtn = finder.castView(view, R.id.to_login_btn, "field 'toLoginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.server_protocol, "field 'serverProtocol' and method 'onClick'");
    target.serverProtocol = finder.castView(view, R.id.server_protocol, "field 'serverProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.server_protocol_url, "field 'serverProtocolUrl' and method 'onClick'");
    target.serverProtocolUrl = finder.castView(view, R.id.server_protocol_url, "field 'serverProtocolUrl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the ten fields that bind sets, so any field added to bind must also be nulled
   * here.
   */
  @Override public void unbind(T target) {
    target.xTitle = null;
    target.titleBack = null;
    target.titleV = null;
    target.line1 = null;
    target.phonenumEdtv = null;
    target.codeSms = null;
    target.getCode = null;
    target.toLoginBtn = null;
    target.serverProtocol = null;
    target.serverProtocolUrl = null;
  }
}
