/*
 * An EditText that draws a clear icon near its right edge while it holds text, and empties the
 * text when a press lands on that icon. draw places the icon and records its position in offsetX
 * and offsetY. onTouchEvent tests ACTION_DOWN against those values, so hit testing uses the layout
 * of the last draw. Extra right padding keeps typed text from running under the icon.
 */
package com.gartavia.client.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.gartavia.client.R;

/**
 * 自定义的edittext，加入清除文本图标功能
 * 
 */
public class FEditTextView extends EditText {

    Drawable mThumbDrawable;

    int mThumbHeight;

    int mThumbWidth;

    int offsetX;

    int offsetY;

    boolean isCleanText = false;

    /**
     * Only the constructors used for XML inflation exist, so the view cannot be built from a
     * Context alone.
     */
    public FEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitDrawable(context, attrs);
    }

    public FEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InitDrawable(context, attrs);
    }

    private void InitDrawable(Context context, AttributeSet attrs) {
        float density = context.getResources().getDisplayMetrics().density;
        // Reads three PopupWindow-styleable attributes by index: the icon, then its width and its
        // height, each size defaulting to 15 dp; if there is no icon, img_clear is used.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.PopupWindow);
        mThumbDrawable = mTypedArray.getDrawable(0);
        mThumbWidth = (int) mTypedArray.getDimension(1, 15 * density);
        mThumbHeight = (int) mTypedArray.getDimension(2, 15 * density);
        if (mThumbDrawable == null) {
            mThumbDrawable = getResources().getDrawable(R.drawable.img_clear);
        }
        mThumbDrawable.setBounds(0, 0, mThumbWidth, mThumbHeight);

        mTypedArray.recycle();
    }

    @Override
    public int getCompoundPaddingRight() {
        return super.getCompoundPaddingRight() + getResources().getDimensionPixelOffset(R.dimen.fedit_right_padding);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (getText().toString().length() > 0) {
            drawThumb(canvas);
        }
    }

    private void drawThumb(Canvas canvas) {
        // A width of 300, right padding 10 and fedit_right_padding 40 give offsetX = 300 - 10 - 20
        // = 270.
        offsetX = (int) (getWidth() - getPaddingRight() - getResources().getDimension(R.dimen.fedit_right_padding) / 2f);
        offsetY = (getHeight() - mThumbHeight) / 2;
        if (mThumbDrawable != null) {
            canvas.save();
            // Adding the scroll offsets keeps the icon fixed in view while the text scrolls;
            // offsetX itself stays in view coordinates, matching MotionEvent.getX.
            canvas.translate(getScrollX() + offsetX, getScrollY() + offsetY);
            mThumbDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                checkThumb(event);
                break;
        }
        return super.onTouchEvent(event);
    }

    private void checkThumb(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (x > offsetX && x < (offsetX + mThumbWidth) && y > offsetY && y < (offsetY + mThumbHeight) && getEditableText().toString().length() > 0) {
            getEditableText().clear();
        }
    }
}
