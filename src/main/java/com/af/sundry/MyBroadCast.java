/*
 * Receiver that, for package-added broadcasts only, posts message 5 with the installed package
 * name to its handler.
 */
package com.af.sundry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ad.view.AdView;

/**
 * 应用安装完成时发出消息 5 (packageNameStr)
 */
public class MyBroadCast extends BroadcastReceiver {
	private final Handler handler;

	public MyBroadCast(Context context, AdView adView, Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			Message msg = handler.obtainMessage(5);
			// For package:com.x.y, getSchemeSpecificPart gives com.x.y.
			msg.getData().putString("packageNameStr", intent.getData().getSchemeSpecificPart());
			msg.sendToTarget();
		}
	}
}
