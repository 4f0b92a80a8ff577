/*
 * Lazily created singleton that reports screen width, screen height and platform SDK level as
 * strings.
 */
package com.af.entity;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 手机信息
 */
public class InformationHandle {
	private static InformationHandle instance;
	private DisplayMetrics metrics;

	public static synchronized InformationHandle getInstance(Context context) {
		if (instance == null) {
			instance = new InformationHandle();
		}
		// Metrics are refreshed on every getInstance, so the sizes follow the context passed last
		// rather than the first one.
		instance.metrics = context.getResources().getDisplayMetrics();
		return instance;
	}

	public InformationHandle getPhoneInfor() {
		return this;
	}

	public String getScreenWidth() {
		return String.valueOf(metrics.widthPixels);
	}

	public String getScreenHeight() {
		return String.valueOf(metrics.heightPixels);
	}

	public String getSdkVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}
}
