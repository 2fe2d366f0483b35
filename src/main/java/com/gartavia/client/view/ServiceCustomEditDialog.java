/*
 * Builds a rounded white dialog on the flyco BaseDialog with an edit field, a public tip text and
 * two buttons. onCreateView inflates the layout and binds the widgets, and setUiBeforShow attaches
 * the click handlers. Each button dismisses the dialog first and then calls its stored listener if
 * one is set. The two setOn...ButtonListener methods write to the bound button views, so call them
 * only after onCreateView has run.
 */
package com.gartavia.client.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.gartavia.client.R;
import com.x.utils.ViewFindUtils;

public class ServiceCustomEditDialog extends BaseDialog {

    private EditText dialog_editv;

    private TextView tv_cancel;
    private TextView tv_exit;
    private OnPositiveButtonListener mOnPositiveButtonListener = null;
    private OnNegativeButtonListener mOnNegativeButtonListener = null;
    private Context context;
    public TextView tip;

    public ServiceCustomEditDialog(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * Labels the confirm button, makes it visible and stores the callback; a second call replaces
     * both the label and the listener.
     */
    public void setOnPositiveButtonListener(String txt,OnPositiveButtonListener onPositiveButtonListener) {
        this.tv_exit.setText(txt);
        this.tv_exit.setVisibility(View.VISIBLE);
        mOnPositiveButtonListener = onPositiveButtonListener;
    }

    /**
     * Same for the cancel button; with no listener stored, a click only dismisses.
     */
    public void setOnNegativeButtonListener(String txt,OnNegativeButtonListener onNegativeButtonListener) {
        this.tv_cancel.setText(txt);
        this.tv_cancel.setVisibility(View.VISIBLE);
        mOnNegativeButtonListener = onNegativeButtonListener;
    }
    public EditText getDialogEditv(){
        // Returns null until onCreateView has bound the field.
        return this.dialog_editv!=null?this.dialog_editv:null;
    }
    @Override
    public View onCreateView() {
        // Asks BaseDialog for a width factor of 0.85 before the content is built.
        widthScale(0.85f);

        View inflate = View.inflate(context, R.layout.service_dialog_base, null);
        dialog_editv = (EditText) ViewFindUtils.find(inflate, R.id.dialog_editv);
        tv_cancel = (TextView) ViewFindUtils.find(inflate, R.id.tv_cancel);
        tv_exit = (TextView) ViewFindUtils.find(inflate, R.id.tv_exit);
        tip = (TextView) ViewFindUtils.find(inflate, R.id.service_dialog_base_tv_tip);
        // White fill with corners of 5 dp, converted to pixels by dp2px.
        inflate.setBackgroundDrawable(
                CornerUtils.cornerDrawable(Color.parseColor("#ffffff"),
                        dp2px(5)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Handlers are attached here rather than in onCreateView; both read the listener fields at
        // click time, so listeners set after showing still take effect.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes before the callback, so the listener runs with the dialog
                // already closing.
                dismiss();
                if (mOnNegativeButtonListener != null) {
                    mOnNegativeButtonListener.setNegativeButton();
                }
            }
        });
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnPositiveButtonListener != null) {
                    mOnPositiveButtonListener.setPositiveButton();
                }
            }
        });
    }

    /**
     * Callback for the confirm button, run after the dialog is dismissed.
     */
    public interface OnPositiveButtonListener {
        void setPositiveButton();
    }

    /**
     * Callback for the cancel button, run after the dialog is dismissed.
     */
    public interface OnNegativeButtonListener {
        void setNegativeButton();
    }
}
