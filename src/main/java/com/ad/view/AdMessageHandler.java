/*
 * Turns coded messages from background work into actions on one AdView, on the thread this handler
 * runs on. An ad response picks a layout provider by its type, rebuilds the layout and draws a new
 * animation. A failure notifies the listener. Download and install codes report to the shared
 * AdManager and track each package's source in the view's map, and a finished download is handed
 * to the installer. An update code builds and shows the upgrade dialog. The response and manager
 * are static on AdView, so the last response stored here is what every view's click listeners
 * read.
 */
package com.ad.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.af.sundry.ResponseBean;
import com.af.sundry.UpdateRespones;

import java.io.File;

/**
 * 接收广告请求响应结果，并进行相应处理
 * */
class AdMessageHandler extends Handler {
	/**
	 * View that every case acts on.
	 */
	final AdView adView;

	AdMessageHandler(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Log.i("nebula", "Handler get 1");
			// 接受响应,返回广告视图
			AdView.responseBean = (ResponseBean) msg.getData().get("responseBean");
			if (AdView.responseBean == null) {
				return;
			}
			// Response types other than 1, 2, 3 and 5 keep the previous provider and skip
			// initLayout, but still reach createAnimation below. Only type 5 releases the old
			// provider before replacing it.
			switch (AdView.responseBean.getType()) {
			case 1:
				adView.layoutProvider = new LogoLayoutProvider();
				adView.initLayout();
				break;
			case 2:
				adView.layoutProvider = new TextLayoutProvider();
				adView.initLayout();
				break;
			case 3:
				adView.layoutProvider = new ImageLayoutProvider();
				adView.initLayout();
				break;
			case 5:
				adView.releaseLayout();
				adView.layoutProvider = new GradientLayoutProvider();
				adView.initLayout();
				break;
			}
			// initLayout has already run with the previous animation pair, so the pair built here
			// is used at the next layout change.
			adView.createAnimation();
			break;
		case 2:
			if (adView.adListener != null) {
				adView.adListener.onFailedToReceiveAd();
			}
			// With adLayout cleared, the next initLayout has no old layout to play an exit
			// animation on.
			adView.adLayout = null;
			break;
		case 3:
			break;
		case 4:
			String packageNameStr = msg.getData().getString("packageNameStr");
			String source = msg.getData().getString("source");
			String filePath = msg.getData().getString("filePath");

			if (!packageNameStr.equals("")) {
				AdView.adManager.reportDownload(packageNameStr, source);
			}

			// The source is stored even for an empty package name, so the install message (code 5)
			// can look it up by the same key.
			adView.packageSources.put(packageNameStr, source);
			// Drops any further queued download-finished messages.
			AdView.handler.removeMessages(4);
			
			File file = new File(filePath);
			
			adView.installApk(file);
			break;
		case 5:
			String installedPackage = msg.getData().getString("packageNameStr");
			if (!installedPackage.equals("")) {
				String installSource = adView.packageSources.get(installedPackage);
				Log.d("Test", "setupdate2==" + installedPackage + ",sourcesStr");
				AdView.adManager.reportInstall(installedPackage, installSource);
			}

			// Removing the entry after reporting keeps the map from growing across installs.
			adView.packageSources.remove(installedPackage);
			AdView.handler.removeMessages(5);
			break;
		case 6:
			adView.updateResponse = (UpdateRespones) msg.getData().get("updateBean");
			adView.createUpgradeDialog();
			adView.upgradeDialog.show();
			break;
		case 10:
			
			Log.i("nebula", "Get Handler Message");
			
			if (msg.getData().getString("webclick").equals("success")) {
				AdView.adManager.sendClick();
				Log.i("View", "===he.Handler Message10");
			}
			break;
		default:
			Log.i("nebula", "Handler get others");
			break;

		}
	}
}
