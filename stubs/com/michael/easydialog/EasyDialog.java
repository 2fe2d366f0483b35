// Stand-in for the EasyDialog library: a tip bubble (a layout on a coloured rounded box) shown above
// (gravity 0) or below (gravity 1) an attached view, in a full-screen Dialog tinted with the outside colour.
// The show animations are played; the bubble closes at once when dismissed.
package com.michael.easydialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class EasyDialog {
	public static final int GRAVITY_TOP = 0;
	public static final int GRAVITY_BOTTOM = 1;
	public static final int DIRECTION_X = 0;

	private final Context context;
	private final Dialog dialog;
	private final FrameLayout root;
	private final FrameLayout box;
	private int gravity = GRAVITY_BOTTOM;
	private int backgroundColor = Color.WHITE;
	private final int[] attachedLocation = new int[2];
	private int attachedHeight;
	private boolean matchParent = true;
	private int marginLeft;
	private int marginRight;
	private final List<ObjectAnimator> showAnimators = new ArrayList<ObjectAnimator>();

	public EasyDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		root = new FrameLayout(context);
		box = new FrameLayout(context);
		box.setClickable(true);
		root.addView(box);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.setClickable(false);
	}

	public EasyDialog setLayoutResourceId(int layoutResourceId) {
		box.removeAllViews();
		box.addView(LayoutInflater.from(context).inflate(layoutResourceId, box, false));
		return this;
	}

	public EasyDialog setGravity(int gravity) {
		this.gravity = gravity;
		return this;
	}

	public EasyDialog setBackgroundColor(int color) {
		this.backgroundColor = color;
		return this;
	}

	public EasyDialog setLocationByAttachedView(View attachedView) {
		attachedView.getLocationOnScreen(attachedLocation);
		attachedHeight = attachedView.getHeight();
		return this;
	}

	/** direction DIRECTION_X, otherwise along y; values are the successive offsets in px. */
	public EasyDialog setAnimationTranslationShow(int direction, int duration, float... values) {
		ObjectAnimator a = ObjectAnimator.ofFloat(box, direction == DIRECTION_X ? "translationX" : "translationY",
				values);
		a.setDuration(duration);
		showAnimators.add(a);
		return this;
	}

	/** Kept for the caller; the bubble closes at once. */
	public EasyDialog setAnimationTranslationDismiss(int direction, int duration, float... values) {
		return this;
	}

	public EasyDialog setAnimationAlphaShow(int duration, float... values) {
		ObjectAnimator a = ObjectAnimator.ofFloat(box, "alpha", values);
		a.setDuration(duration);
		showAnimators.add(a);
		return this;
	}

	public EasyDialog setTouchOutsideDismiss(boolean touchOutsideDismiss) {
		root.setClickable(touchOutsideDismiss);
		dialog.setCanceledOnTouchOutside(touchOutsideDismiss);
		return this;
	}

	public EasyDialog setMatchParent(boolean matchParent) {
		this.matchParent = matchParent;
		return this;
	}

	public EasyDialog setMarginLeftAndRight(int left, int right) {
		this.marginLeft = left;
		this.marginRight = right;
		return this;
	}

	public EasyDialog setOutsideColor(int color) {
		root.setBackgroundColor(color);
		return this;
	}

	public EasyDialog show() {
		GradientDrawable background = new GradientDrawable();
		background.setColor(backgroundColor);
		background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
		box.setBackgroundDrawable(background);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = marginLeft;
		lp.rightMargin = marginRight;
		box.setLayoutParams(lp);
		box.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				box.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int[] rootLocation = new int[2];
				root.getLocationOnScreen(rootLocation);
				// Only the vertical position follows the attached view: the box's left edge comes
				// from the margins alone, and no pointing triangle is drawn, unlike EasyDialog,
				// whose arrow points at the attached view.
				int y = gravity == GRAVITY_TOP ? attachedLocation[1] - box.getHeight()
						: attachedLocation[1] + attachedHeight;
				FrameLayout.LayoutParams placed = (FrameLayout.LayoutParams) box.getLayoutParams();
				placed.topMargin = Math.max(0, y - rootLocation[1]);
				box.setLayoutParams(placed);
			}
		});
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.show();
		if (!showAnimators.isEmpty()) {
			AnimatorSet set = new AnimatorSet();
			set.playTogether(new ArrayList<android.animation.Animator>(showAnimators));
			set.start();
		}
		return this;
	}

	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
