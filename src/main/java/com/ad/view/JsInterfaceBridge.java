package com.ad.view;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * 页面 JavaScript 中的 zhidian 对象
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
				dialog.getURL(target);
			}
		});
	}
}
