/*
 * Wraps a LinearLayout so that, while touchAble is false, each touch event it intercepts or
 * receives is rewritten in place to a cancel. The event is still passed to the LinearLayout
 * handling and then reported as consumed, so the gesture does nothing in the children or here.
 * setTouchAble switches this mode at any time.
 */
package com.gartavia.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 地图父布局，主要是拦截touch事件，
 * 不可触摸时取消事件
 *
 */
public class MapParentView extends LinearLayout{
    //默认可点击
    private boolean touchAble=true;

    public MapParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        boolean b;
        if (!isTouchAble()) {
            // The action is changed before the super call so the base class also sees a cancel.
            // Returning true makes the framework send a cancel to the touched child and route the
            // rest of the gesture to onTouchEvent below.
            motionEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.onInterceptTouchEvent(motionEvent);
            b=true;
        } else {
            b=super.onInterceptTouchEvent(motionEvent);
        }

        return b;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b;
        if (!isTouchAble()) {
            // Reporting true after the cancel stops the event from bubbling to parent views while
            // touch is disabled.
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(event);
            b=true;
        } else {
            b=super.onTouchEvent(event);
        }
        return b;
    }

    public boolean isTouchAble() {
        return touchAble;
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }
}
