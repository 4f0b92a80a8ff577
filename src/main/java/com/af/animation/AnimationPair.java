/*
 * Holds an ad's enter and exit animations, each fixed at 500 milliseconds by the constructor.
 */
package com.af.animation;

import android.view.animation.Animation;

/**
 * 广告进入与退出的动画
 */
public class AnimationPair {
	public final Animation enter;
	public final Animation exit;

	AnimationPair(Animation enter, Animation exit) {
		enter.setDuration(500);
		exit.setDuration(500);
		this.enter = enter;
		this.exit = exit;
	}
}
