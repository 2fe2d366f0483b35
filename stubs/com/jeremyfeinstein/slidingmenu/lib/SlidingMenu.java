// Stand-in for the SlidingMenu library: a container holding a menu behind the activity's content. Opening it
// slides the content right, leaving behindOffset px of it showing; tapping that part closes the menu.
// No swiping (the app turns touch sliding off).
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout menuFrame;
	private final FrameLayout contentFrame;
	private int behindOffset;
	private boolean menuShowing;
	private OnOpenedListener onOpenedListener;
	private OnClosedListener onClosedListener;

	public SlidingMenu(Activity activity) {
		super(activity);
		menuFrame = new FrameLayout(activity);
		menuFrame.setVisibility(View.INVISIBLE);
		contentFrame = new FrameLayout(activity);
		addView(menuFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(contentFrame,
				new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The menu is always on the left, never slides by touch and never fades: nothing to set. */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchModeAbove) {
	}

	public void setFadeDegree(float fadeDegree) {
	}

	public void setFadeEnabled(boolean fadeEnabled) {
	}

	/** How much of the content, in px, stays visible beside the open menu. */
	public void setBehindOffset(int behindOffset) {
		this.behindOffset = behindOffset;
		LayoutParams lp = (LayoutParams) menuFrame.getLayoutParams();
		lp.rightMargin = behindOffset;
		menuFrame.setLayoutParams(lp);
	}

	public void setMenu(int layoutResId) {
		menuFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, menuFrame, true);
	}

	/** Moves the activity's content view into this menu, which takes its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored, so the content view is always moved as SlidingMenu does for
		// SLIDING_CONTENT; SLIDING_WINDOW, which there wraps the window's decor view, gets the
		// same handling here.
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = contentParent.getChildCount() > 0 ? contentParent.getChildAt(0) : null;
		if (content != null) {
			contentParent.removeView(content);
			contentFrame.addView(content);
		}
		contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		this.onOpenedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		this.onClosedListener = listener;
	}

	public void showMenu() {
		if (menuShowing) {
			return;
		}
		menuShowing = true;
		menuFrame.setVisibility(View.VISIBLE);
		// Jumps straight to the open position, and the opened listener then fires at once;
		// SlidingMenu instead slides the content over with an animation by default and reports the
		// opening when the slide ends.
		contentFrame.setTranslationX(Math.max(0, getWidth() - behindOffset));
		if (onOpenedListener != null) {
			onOpenedListener.onOpened();
		}
	}

	public void showContent() {
		if (!menuShowing) {
			return;
		}
		menuShowing = false;
		contentFrame.setTranslationX(0);
		menuFrame.setVisibility(View.INVISIBLE);
		if (onClosedListener != null) {
			onClosedListener.onClosed();
		}
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (menuShowing) {
			contentFrame.setTranslationX(Math.max(0, w - behindOffset));
		}
	}

	/** While the menu is open, a tap on the content beside it closes the menu. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return menuShowing && ev.getX() >= contentFrame.getTranslationX();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (menuShowing && ev.getX() >= contentFrame.getTranslationX()) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				showContent();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
