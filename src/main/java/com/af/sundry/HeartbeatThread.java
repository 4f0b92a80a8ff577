/*
 * Daemon thread that asks for an ad and posts message 1 with the bean, or message 2 when there is
 * none or the request fails, to the newest handler. getInstance installs a new manager and handler
 * and wakes it for an immediate request; otherwise each wait lasts up to 30 seconds and requests
 * happen only while active.
 */
package com.af.sundry;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 每 30 秒请求一次广告, 窗口失去焦点时不请求
 */
public class HeartbeatThread extends Thread {
	private static HeartbeatThread instance;
	private AdManager adManager;
	private Handler handler;
	private boolean active;
	private boolean wake;

	/**
	 * 交给它最新的 Handler, 并立即请求一次广告
	 */
	public static synchronized HeartbeatThread getInstance(AdManager adManager, Handler handler) {
		if (instance == null) {
			instance = new HeartbeatThread();
			instance.setDaemon(true);
		}
		synchronized (instance) {
			instance.adManager = adManager;
			instance.handler = handler;
			instance.wake = true;
			instance.notify();
		}
		return instance;
	}

	public synchronized void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public void run() {
		while (true) {
			Handler target;
			AdManager manager;
			synchronized (this) {
				if (!wake) {
					try {
						wait(30000);
					} catch (InterruptedException e) {
						return;
					}
				}
				target = wake || active ? handler : null;
				manager = adManager;
				wake = false;
			}
			// The copies taken under the lock let the slow request run without holding it, so
			// getInstance is not blocked.
			if (target != null) {
				Message msg = target.obtainMessage(2);
				try {
					ResponseBean responseBean = manager.requestAd("ad.shtml");
					if (responseBean != null) {
						msg.what = 1;
						msg.getData().putSerializable("responseBean", responseBean);
					}
				} catch (Exception e) {
					Log.w("nebula", e);
				}
				msg.sendToTarget();
			}
		}
	}
}
