/*
 * Web client that hands every link to the dialog's getURL instead of loading it, and after a type
 * 1 page finishes sends message 10 once, until the shared clickLock is cleared again.
 */
package com.ad.view;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面中的链接交给 getURL; 点击打开的广告页面加载完成后报告点击
 */
class AdWebViewClient extends WebViewClient {
	final WebViewDialogBuilder dialog;
	final int type;
	final Handler handler;

	AdWebViewClient(WebViewDialogBuilder dialog, int type, Handler handler) {
		this.dialog = dialog;
		this.type = type;
		this.handler = handler;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		dialog.getURL(url);
		// Returning true stops the WebView loading the URL itself.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (type == 1 && !WebViewDialogBuilder.clickLock) {
			WebViewDialogBuilder.clickLock = true;
			Message msg = handler.obtainMessage(10);
			msg.getData().putString("webclick", "success");
			msg.sendToTarget();
		}
	}
}
