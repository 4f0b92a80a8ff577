/*
 * Base relative layout for one ad that owns an image view and fills it from a server ad.
 */
package com.ad.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.af.sundry.ResponseBean;

/**
 * 广告布局, 显示广告的图片
 */
abstract class AdLayout extends RelativeLayout {
	final ImageView imageView;

	AdLayout(Context context) {
		super(context);
		imageView = new ImageView(context);
		// AdLayoutWithLogoMessage places its text RIGHT_OF id 1, so this id must match.
		imageView.setId(1);
	}

	void setResponseBean(ResponseBean responseBean) {
		byte[] image = responseBean.getImage();
		// A null image gives a null bitmap and GONE, so the layout collapses; bytes that fail to
		// decode also give a null bitmap but stay VISIBLE.
		imageView.setImageBitmap(image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length));
		imageView.setVisibility(image == null ? GONE : VISIBLE);
	}
}
