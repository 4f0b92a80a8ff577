/*
 * Strategy that makes a fresh enter and exit animation pair for switching ads.
 */
package com.af.animation;

public interface AnimationController {
	AnimationPair createAnimationPair();
}
