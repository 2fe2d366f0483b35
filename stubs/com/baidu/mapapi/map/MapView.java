// Stand-in for the Baidu map SDK's MapView: a plain FrameLayout holding a BaiduMap. Like the SDK's
// view it has three children (map surface, logo, zoom buttons), which apps may remove. Dragging it
// moves the map centre; a tap near a marker reaches the map's OnMarkerClickListener. The map
// reports itself loaded once the view is attached to a window.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private boolean loadPosted;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View surface = new View(context);
        surface.setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView logo = new TextView(context);
        logo.setText("百度地图");
        logo.setTextColor(Color.GRAY);
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.LEFT));

        LinearLayout zoom = new LinearLayout(context);
        zoom.setOrientation(LinearLayout.VERTICAL);
        zoom.addView(zoomButton(context, "+", 1));
        zoom.addView(zoomButton(context, "-", -1));
        addView(zoom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
    }

    private Button zoomButton(Context context, String label, final int delta) {
        Button b = new Button(context);
        b.setText(label);
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.zoomBy(delta);
            }
        });
        return b;
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing is drawn continuously, so there is nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    /** Drops overlays, listeners and undelivered callbacks. */
    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loadPosted) {
            loadPosted = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.loaded();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        // Only one-finger drags and taps are handled here; a second pointer falls to the default
        // branch, so there is no pinch zoom, unlike the SDK's map view.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    map.drag(0, 0, 0);
                }
                if (dragging) {
                    map.drag(1, x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.drag(2, x - lastX, y - lastY);
                } else {
                    map.tap(x, y, 24 * getResources().getDisplayMetrics().density);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.drag(2, 0, 0);
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(e);
        }
    }
}
