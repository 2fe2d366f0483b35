/*
 * Builds a text-input dialog on the flyco BaseDialog: onCreateView inflates the layout, caches the
 * EditText and both buttons, and gives it a white background with 5dp corners at 85% width. Each
 * setter labels a button, makes it visible and stores its callback, so it needs onCreateView to
 * have run first. setUiBeforShow makes either button dismiss the dialog and then call its stored
 * callback, and getDialogEditv hands out the input field.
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

public class CustomEditDialog extends BaseDialog {

    private EditText dialog_editv;
    private TextView tv_cancel;
    private TextView tv_exit;
    private OnPositiveButtonListener mOnPositiveButtonListener = null;
    private OnNegativeButtonListener mOnNegativeButtonListener = null;

    private Context context;

    public CustomEditDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * tv_exit is the positive button; it shows even with a null listener and then only dismisses.
     */
    public void setOnPositiveButtonListener(String txt, OnPositiveButtonListener OnPositiveButtonListener) {
        tv_exit.setText(txt);
        tv_exit.setVisibility(View.VISIBLE);
        this.mOnPositiveButtonListener = OnPositiveButtonListener;
    }

    /**
     * tv_cancel is the negative button and stays null until onCreateView assigns it.
     */
    public void setOnNegativeButtonListener(String txt, OnNegativeButtonListener OnNegativeButtonListener) {
        tv_cancel.setText(txt);
        tv_cancel.setVisibility(View.VISIBLE);
        this.mOnNegativeButtonListener = OnNegativeButtonListener;
    }

    /**
     * Returns the cached EditText, which is null before onCreateView; both branches return the
     * field as it is.
     */
    public EditText getDialogEditv() {
        if (dialog_editv != null) {
            return dialog_editv;
        } else {
            return null;
        }
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.dialog_custom_base, null);
        dialog_editv = (EditText) ViewFindUtils.find(inflate, R.id.dialog_editv);
        tv_cancel = (TextView) ViewFindUtils.find(inflate, R.id.tv_cancel);
        tv_exit = (TextView) ViewFindUtils.find(inflate, R.id.tv_exit);

        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));

        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnNegativeButtonListener != null) {
                    mOnNegativeButtonListener.setNegativeButton();
                }
            }
        });

        // A click dismisses first and then calls the positive callback if one is set, so a null
        // callback makes this a plain close.
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnPositiveButtonListener != null) {
                    mOnPositiveButtonListener.setPositiveButton();
                }
            }
        });
    }

    public interface OnPositiveButtonListener {
        public abstract void setPositiveButton();
    }

    public interface OnNegativeButtonListener {
        public abstract void setNegativeButton();
    }

}
