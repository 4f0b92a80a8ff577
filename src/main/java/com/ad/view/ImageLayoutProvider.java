/*
 * Provider that builds image-only ad layouts and holds nothing, so release has nothing to free.
 */
package com.ad.view;

import android.content.Context;

/**
 * 图片广告布局容器
 */
class ImageLayoutProvider implements AdLayoutProvider {
	@Override
	public AdLayout createLayout(Context context) {
		return new AdLayoutWithImage(context);
	}

	@Override
	public void release() {
	}
}
