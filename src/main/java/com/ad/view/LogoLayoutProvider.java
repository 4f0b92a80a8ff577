/*
 * Keeps one AdLayoutWithLogoMessage per provider, creates it on the first request and returns it
 * afterwards; release does nothing.
 */
package com.ad.view;

import android.content.Context;

/**
 * Logo广告布局容器
 */
public class LogoLayoutProvider implements AdLayoutProvider {

	AdLayoutWithLogoMessage layout = null;
	Context context;

	@Override
	public AdLayout createLayout(Context context) {
		this.context = context;
		if (layout == null) {
			layout = new AdLayoutWithLogoMessage(context);
		}
		return layout;
	}

	@Override
	public void release() {

	}

}
