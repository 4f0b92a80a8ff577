/*
 * Process-wide holder of one Handler so background work such as AdManager's upgrade check can post
 * to the current view; getHandler is null until setHandler runs.
 */
package com.af.sundry;

import android.content.Context;
import android.os.Handler;

/**
 * 把后台事件交给当前 AdView 的 Handler
 */
public class EventDispatcher {
	private static EventDispatcher instance;
	private Handler handler;

	public static synchronized EventDispatcher getInstance(Context context) {
		if (instance == null) {
			instance = new EventDispatcher();
		}
		return instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}
}
