/*
 * Wires the send-condition screen's views to the fields of a SendConditionActivity (or a subclass)
 * and routes their clicks back into it. The finder is handed a source to search in; each view is
 * looked up by id as a required view, cast to its field's type and stored on the target. Views
 * that take clicks also get a DebouncingOnClickListener that forwards to the target's onClick
 * methods. bind must run after the layout is inflated, and unbind clears the same fields
 * afterwards.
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

/**
 * The type bound T lets one binder serve SendConditionActivity and any subclass of it, so the
 * field writes below compile against T directly.
 */
public class SendConditionActivity$$ViewBinder<T extends SendConditionActivity> implements ButterKnife.ViewBinder<T> {
    public SendConditionActivity$$ViewBinder() {
    }

    /**
     * Fills every bound field of target in one pass, in the order the fields are declared; the
     * first id that the finder cannot resolve stops the method, leaving later fields unset.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The description string only labels the field and method if the finder reports the view
        // as missing or of the wrong type; it does not affect which view is found.
        View view = (View)finder.findRequiredView(source, R.id.back, "field \'back\' and method \'onClick\'");
        target.back = (ImageView)finder.castView(view, R.id.back, "field \'back\'");
        // The debouncing listener filters out repeated rapid taps, so a double tap on back reaches
        // onClick(View) only once instead of finishing twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views with no click handler are only looked up and cast, so they get no listener and
        // reuse the same local variable.
        view = (View)finder.findRequiredView(source, R.id.title, "field \'title\'");
        target.title = (TextView)finder.castView(view, R.id.title, "field \'title\'");
        view = (View)finder.findRequiredView(source, R.id.title_relayout, "field \'titleRelayout\'");
        target.titleRelayout = (RelativeLayout)finder.castView(view, R.id.title_relayout, "field \'titleRelayout\'");
        view = (View)finder.findRequiredView(source, R.id.shangpin, "field \'shangpin\'");
        target.shangpin = (TextView)finder.castView(view, R.id.shangpin, "field \'shangpin\'");
        view = (View)finder.findRequiredView(source, R.id.yuan, "field \'yuan\'");
        target.yuan = (TextView)finder.castView(view, R.id.yuan, "field \'yuan\'");
        // The two remark edit boxes are both bound here even though the activity shows only one of
        // them, chosen by page type.
        view = (View)finder.findRequiredView(source, R.id.activity_evealution_et_remarkEdtv, "field \'activityEvealutionEtRemarkEdtv\'");
        target.activityEvealutionEtRemarkEdtv = (EditText)finder.castView(view, R.id.activity_evealution_et_remarkEdtv, "field \'activityEvealutionEtRemarkEdtv\'");
        view = (View)finder.findRequiredView(source, R.id.activity_evealution_et_remarkEdtv2, "field \'activityEvealutionEtRemarkEdtv2\'");
        target.activityEvealutionEtRemarkEdtv2 = (EditText)finder.castView(view, R.id.activity_evealution_et_remarkEdtv2, "field \'activityEvealutionEtRemarkEdtv2\'");
        view = (View)finder.findRequiredView(source, R.id.activity_evealution_tv_number, "field \'activityEvealutionTvNumber\'");
        target.activityEvealutionTvNumber = (TextView)finder.castView(view, R.id.activity_evealution_tv_number, "field \'activityEvealutionTvNumber\'");
        view = (View)finder.findRequiredView(source, R.id.recommend_tip_ll, "field \'recommendTipLl\'");
        target.recommendTipLl = (RelativeLayout)finder.castView(view, R.id.recommend_tip_ll, "field \'recommendTipLl\'");
        // Each of the six option rows forwards its click to onClick(View), which tells them apart
        // by view id and toggles the matching tag.
        view = (View)finder.findRequiredView(source, R.id.rb_line1, "field \'rbLine1\' and method \'onClick\'");
        target.rbLine1 = (TextView)finder.castView(view, R.id.rb_line1, "field \'rbLine1\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.rb_line2, "field \'rbLine2\' and method \'onClick\'");
        target.rbLine2 = (TextView)finder.castView(view, R.id.rb_line2, "field \'rbLine2\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.rb_line3, "field \'rbLine3\' and method \'onClick\'");
        target.rbLine3 = (TextView)finder.castView(view, R.id.rb_line3, "field \'rbLine3\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.rb_line4, "field \'rbLine4\' and method \'onClick\'");
        target.rbLine4 = (TextView)finder.castView(view, R.id.rb_line4, "field \'rbLine4\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.rb_line5, "field \'rbLine5\' and method \'onClick\'");
        target.rbLine5 = (TextView)finder.castView(view, R.id.rb_line5, "field \'rbLine5\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.rb_line6, "field \'rbLine6\' and method \'onClick\'");
        target.rbLine6 = (TextView)finder.castView(view, R.id.rb_line6, "field \'rbLine6\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The confirm button shares the same onClick(View) dispatcher; there it validates the
        // input and returns the result.
        view = (View)finder.findRequiredView(source, R.id.activity_send_condition_btn_makesure, "field \'activitySendConditionBtnMakesure\' and method \'onClick\'");
        target.activitySendConditionBtnMakesure = (Button)finder.castView(view, R.id.activity_send_condition_btn_makesure, "field \'activitySendConditionBtnMakesure\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.shangpin_linear, "field \'shangpinLinear\'");
        target.shangpinLinear = (LinearLayout)finder.castView(view, R.id.shangpin_linear, "field \'shangpinLinear\'");
        // The item-price row is the one view wired to the no-argument onClick() overload, so its
        // tap never reaches the id switch in onClick(View).
        view = (View)finder.findRequiredView(source, R.id.shangpin_relayout, "field \'shangpinRelayout\' and method \'onClick\'");
        target.shangpinRelayout = (RelativeLayout)finder.castView(view, R.id.shangpin_relayout, "field \'shangpinRelayout\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.activity_send_condition_et_shangpin, "field \'activitySendConditionEtShangpin\'");
        target.activitySendConditionEtShangpin = (EditText)finder.castView(view, R.id.activity_send_condition_et_shangpin, "field \'activitySendConditionEtShangpin\'");
        // The three content rows get no listeners; the activity only hides them when the page type
        // is "3".
        view = (View)finder.findRequiredView(source, R.id.ll_content1, "field \'ll_content1\'");
        target.ll_content1 = (LinearLayout)finder.castView(view, R.id.ll_content1, "field \'ll_content1\'");
        view = (View)finder.findRequiredView(source, R.id.ll_content2, "field \'ll_content2\'");
        target.ll_content2 = (LinearLayout)finder.castView(view, R.id.ll_content2, "field \'ll_content2\'");
        view = (View)finder.findRequiredView(source, R.id.ll_content3, "field \'ll_content3\'");
        target.ll_content3 = (LinearLayout)finder.castView(view, R.id.ll_content3, "field \'ll_content3\'");
    }

    /**
     * Sets every field that bind filled back to null, so the target stops holding these views; the
     * click listeners set in bind stay attached to the views themselves.
     */
    public void unbind(T target) {
        target.back = null;
        target.title = null;
        target.titleRelayout = null;
        target.shangpin = null;
        target.yuan = null;
        target.activityEvealutionEtRemarkEdtv = null;
        target.activityEvealutionEtRemarkEdtv2 = null;
        target.activityEvealutionTvNumber = null;
        target.recommendTipLl = null;
        target.rbLine1 = null;
        target.rbLine2 = null;
        target.rbLine3 = null;
        target.rbLine4 = null;
        target.rbLine5 = null;
        target.rbLine6 = null;
        target.activitySendConditionBtnMakesure = null;
        target.shangpinLinear = null;
        target.shangpinRelayout = null;
        target.activitySendConditionEtShangpin = null;
        target.ll_content1 = null;
        target.ll_content2 = null;
        target.ll_content3 = null;
    }
}
