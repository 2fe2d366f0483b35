// Stand-in for the FlycoDialog library's BaseAnimatorSet: an animation a dialog plays on its view.
package com.flyco.animation;

import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {
	protected long duration = 500;
	protected AnimatorSet animatorSet = new AnimatorSet();

	/** Fills animatorSet with the animators for view. */
	public abstract void setAnimation(View view);

	public void playOn(View view) {
		animatorSet = new AnimatorSet();
		setAnimation(view);
		animatorSet.setDuration(duration);
		animatorSet.start();
	}
}
