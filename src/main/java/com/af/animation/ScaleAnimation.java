/*
 * Pair that scales an ad from zero to full size and back about the center of the size given, e.g.
 * 101 wide pivots at 50.5.
 */
package com.af.animation;

/**
 * 以广告中心缩放
 */
public class ScaleAnimation implements AnimationController {
	private final float centerX;
	private final float centerY;

	public ScaleAnimation(int width, int height) {
		this.centerX = width / 2f;
		this.centerY = height / 2f;
	}

	@Override
	public AnimationPair createAnimationPair() {
		return new AnimationPair(new android.view.animation.ScaleAnimation(0, 1, 0, 1, centerX, centerY),
				new android.view.animation.ScaleAnimation(1, 0, 1, 0, centerX, centerY));
	}
}
