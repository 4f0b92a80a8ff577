/*
 * Handles a tap on a download ad. It plays a scale-out and scale-in on the current layout, shows a
 * toast and starts a DownloadTask for the response's website with source "1". It reports an app
 * click when an app ad ID was recorded, otherwise a plain click.
 */
package com.ad.view;

import android.view.View;
import android.widget.Toast;

import com.af.animation.ScaleAnimation;
import com.af.entity.AdStatistics;
import com.af.sundry.DownloadTask;

class DownloadClickListener implements View.OnClickListener {

	final AdView adView;
	
	DownloadClickListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View view) {
		adView.animationController = new ScaleAnimation(50, 300);
		adView.layoutAnimation = adView.animationController.createAnimationPair();
		adView.adLayout.startAnimation(adView.layoutAnimation.exit);
		adView.adLayout.startAnimation(adView.layoutAnimation.enter);
		Toast.makeText(adView.context, "开始下载请稍后。。", Toast.LENGTH_SHORT).show();
		new DownloadTask(AdView.handler, adView.context,AdView.responseBean.getWebsite(),"1").start();
		
		if(!AdStatistics.getAppAdId().equals("")){
			AdView.adManager.sendAppClick();
		}else{
			AdView.adManager.sendClick();
		}
	}

}
