/*
 * Click listener that asks AdView to compose a text to the current ad's phone number with the ad's
 * message.
 */
package com.ad.view;

import android.view.View;

/**
 * 给广告的号码发短信
 */
class SendMessageClickListener implements View.OnClickListener {
	final AdView adView;

	SendMessageClickListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View view) {
		adView.sendSMSBySystem(AdView.responseBean.getPhone(), AdView.responseBean.getMessage());
	}
}
