/*
 * Builds a confirm dialog on the flyco BaseDialog: onCreateView inflates the layout, caches both
 * buttons and the description, shows the optional text and gives it a white background with 5dp
 * corners at 85% width. Each button is set up by its setter, which labels it, makes it visible and
 * stores a callback. setUiBeforShow then wires both buttons so that a click dismisses the dialog
 * before calling any stored callback. The setters touch views found in onCreateView, so they must
 * run after it.
 */
package com.gartavia.client.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.gartavia.client.BaseActivity;
import com.gartavia.client.R;
import com.x.utils.ViewFindUtils;

public class CustomDialog extends BaseDialog {
    private TextView mMakesure;
    private TextView mCancel;
    private TextView mDescripe;
    /**
     * When this is empty the layout's own description is kept, because onCreateView only
     * overwrites it when the text is non-empty.
     */
    private String text = "";
    private LinearLayout mLinearLayout;
    private OnPositiveButtonListener mOnPositiveButtonListener = null;
    private OnNegativeButtonListener mOnNegativeButtonListener = null;

    private Context context;

    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomDialog(Context context, String text) {
        super(context);
        this.text = text;
        this.context = context;
    }

    /**
     * Needs onCreateView to have run, as mMakesure is null until then; with a null listener the
     * button still shows and only dismisses.
     */
    public void setOnPositiveButtonListener(String txt, OnPositiveButtonListener OnPositiveButtonListener) {
        mMakesure.setText(txt);
        mMakesure.setVisibility(View.VISIBLE);
        this.mOnPositiveButtonListener = OnPositiveButtonListener;
    }

    /**
     * Has the same precondition as the positive setter: mCancel exists only after onCreateView.
     */
    public void setOnNegativeButtonListener(String txt, OnNegativeButtonListener OnNegativeButtonListener) {
        mCancel.setText(txt);
        mCancel.setVisibility(View.VISIBLE);
        this.mOnNegativeButtonListener = OnNegativeButtonListener;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.custom_dialog_view, null);
        mMakesure = (TextView) ViewFindUtils.find(inflate, R.id.custom_dialog_view_tv_makesure);
        mCancel = (TextView) ViewFindUtils.find(inflate, R.id.custom_dialog_view_tv_cancel);
        mDescripe = (TextView) ViewFindUtils.find(inflate, R.id.custom_dialog_view_tv_descripe);
        mLinearLayout = (LinearLayout) ViewFindUtils.find(inflate, R.id.custom_dialog_view_linearlayout_view);
        if (!text.equals("")) {
            mDescripe.setText(text);
        }

        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    /**
     * Reads the layout params of this dialog's window but applies them to the given dialog's
     * window; a 1080x1920 display gives 864 wide by 1152 high. Returns the same dialog for
     * chaining.
     */
    public CustomDialog dialogStyle(BaseActivity baseActivity, CustomDialog dialog) {
        Window dialogWindow = dialog.getWindow(); //获取对话框所在的窗体
        WindowManager m = baseActivity.getWindowManager();
        Display d = m.getDefaultDisplay(); //获取屏幕宽、高用

        WindowManager.LayoutParams parmas = getWindow().getAttributes(); //获取对话框当前的参数值
        parmas.height = (int) (d.getHeight() * 0.6); //高度设置为屏幕的0.6
        parmas.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        dialogWindow.setAttributes(parmas);
        return dialog;
    }

    @Override
    public void setUiBeforShow() {
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes first, so the callback runs with the dialog already closing.
                dismiss();
                if (mOnNegativeButtonListener != null) {
                    mOnNegativeButtonListener.setNegativeButton();
                }
            }
        });

        mMakesure.setOnClickListener(new View.OnClickListener() {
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
