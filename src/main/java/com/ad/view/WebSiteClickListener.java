/*
 * Clears the shared clickLock before opening the type 1 web view, so AdWebViewClient reports one
 * click when that page finishes.
 */
package com.ad.view;

import android.view.View;

/**
 * 打开广告网站, 页面加载完成后报告一次点击
 */
class WebSiteClickListener implements View.OnClickListener {
	final AdView adView;

	WebSiteClickListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View view) {
		WebViewDialogBuilder.clickLock = false;
		AdView.showWebView(1, adView.context);
	}
}
