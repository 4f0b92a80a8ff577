/*
 * Click listener that opens the dialer with the phone number of the ad in AdView's static
 * responseBean; ACTION_DIAL does not place the call itself.
 */
package com.ad.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 拨打广告的电话
 */
class PhoneCallClickListener implements View.OnClickListener {
	final AdView adView;

	PhoneCallClickListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View view) {
		adView.context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AdView.responseBean.getPhone())));
	}
}
