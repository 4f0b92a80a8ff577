/*
 * Dialog button listener that only dismisses AdView's upgrade dialog, starting no download.
 */
package com.ad.view;

import android.content.DialogInterface;

/**
 * 暂不升级: 关闭对话框
 */
class UpgradeCancelListener implements DialogInterface.OnClickListener {
	final AdView adView;

	UpgradeCancelListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		adView.upgradeDialog.dismiss();
	}
}
