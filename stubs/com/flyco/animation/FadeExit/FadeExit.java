// Stand-in for the FlycoDialog library's FadeExit: fades the view out.
package com.flyco.animation.FadeExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FadeExit extends BaseAnimatorSet {

	public FadeExit() {
		duration = 200;
	}

	@Override
	public void setAnimation(View view) {
		animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 1, 0));
	}
}
