/*
 * Ad layout that shows only the image, stretched to fill the layout in both directions.
 */
package com.ad.view;

import android.content.Context;

/**
 * 只有图片的广告布局
 */
class AdLayoutWithImage extends AdLayout {
	AdLayoutWithImage(Context context) {
		super(context);
		addView(imageView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}
}
