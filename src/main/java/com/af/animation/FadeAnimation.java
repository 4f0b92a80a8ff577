/*
 * Pair that fades an ad in from fully transparent and back out to fully transparent.
 */
package com.af.animation;

import android.view.animation.AlphaAnimation;

/**
 * 淡入淡出
 */
public class FadeAnimation implements AnimationController {
	@Override
	public AnimationPair createAnimationPair() {
		return new AnimationPair(new AlphaAnimation(0, 1), new AlphaAnimation(1, 0));
	}
}
