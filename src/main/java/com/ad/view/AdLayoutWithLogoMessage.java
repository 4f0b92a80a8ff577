/*
 * Ad layout with the image at its natural width on the left and the ad text filling the space to
 * its right.
 */
package com.ad.view;

import android.content.Context;
import android.widget.TextView;

import com.af.sundry.ResponseBean;

/**
 * 左边图片, 右边文字
 */
class AdLayoutWithLogoMessage extends AdLayout {
	final TextView textView;

	AdLayoutWithLogoMessage(Context context) {
		super(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		addView(imageView, params);
		textView = new TextView(context);
		params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// RIGHT_OF 1 refers to the image id set in AdLayout; changing either breaks the
		// side-by-side placement.
		params.addRule(RIGHT_OF, 1);
		addView(textView, params);
	}

	@Override
	void setResponseBean(ResponseBean responseBean) {
		super.setResponseBean(responseBean);
		textView.setText(responseBean.getText());
	}
}
