/*
 * Pair that moves an ad in from one of its own widths to the right and out by one width to the
 * left, with no vertical motion.
 */
package com.af.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 从右侧滑入，向左侧滑出
 */
public class SlideAnimation implements AnimationController {
	@Override
	public AnimationPair createAnimationPair() {
		int self = Animation.RELATIVE_TO_SELF;
		return new AnimationPair(new TranslateAnimation(self, 1, self, 0, self, 0, self, 0),
				new TranslateAnimation(self, 0, self, -1, self, 0, self, 0));
	}
}
