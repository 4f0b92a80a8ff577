/*
 * Page JavaScript object whose getURL calls are moved to the main thread and forwarded only when
 * the loaded page is on the ad server.
 */
package com.ad.view;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.af.sundry.AdManager;

/**
 * 页面 JavaScript 中的 zhidian 对象, 只听广告服务器的页面
 */
class JsInterfaceBridge {
	final WebViewDialogBuilder dialog;

	JsInterfaceBridge(WebViewDialogBuilder dialog) {
		this.dialog = dialog;
	}

	/** zhidian.getURL("load:...;") 等, 在主线程交给对话框 */
	@JavascriptInterface
	public void getURL(final String target) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// valueOf makes a null current URL fail the prefix test rather than throw.
				if (String.valueOf(dialog.webView.getUrl()).startsWith(AdManager.getServer())) {
					dialog.getURL(target);
				}
			}
		});
	}
}
