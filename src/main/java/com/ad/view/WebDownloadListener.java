/*
 * Download listener that passes only the URL of any WebView download to the dialog's
 * startDownload, ignoring agent, type and length.
 */
package com.ad.view;

import android.webkit.DownloadListener;

/**
 * WebView 中的下载交给 DownloadTask
 */
class WebDownloadListener implements DownloadListener {
	final WebViewDialogBuilder dialog;

	WebDownloadListener(WebViewDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		dialog.startDownload(url);
	}
}
