/*
 * Dialog button listener that starts a background DownloadTask for the upgrade URL with source
 * "0", whose finish message goes to AdView's static handler.
 */
package com.ad.view;

import android.content.DialogInterface;

import com.af.sundry.DownloadTask;

/**
 * 马上升级: 下载升级包, 完成后安装
 */
class UpgradeConfirmListener implements DialogInterface.OnClickListener {
	final AdView adView;

	UpgradeConfirmListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		adView.downloadTask = new DownloadTask(AdView.handler, adView.context, adView.updateResponse.url, "0");
		adView.downloadTask.start();
	}
}
