/*
 * Chrome client that dismisses the shared loading dialog once a page reports 100 percent progress;
 * lower values and a null dialog are ignored.
 */
package com.ad.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面加载完成后关闭加载对话框
 */
class ProgressChromeClient extends WebChromeClient {
	final WebViewDialogBuilder dialog;

	ProgressChromeClient(WebViewDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100 && WebViewDialogBuilder.loadingDialog != null) {
			WebViewDialogBuilder.loadingDialog.dismiss();
		}
	}
}
