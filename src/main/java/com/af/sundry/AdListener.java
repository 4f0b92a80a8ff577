/*
 * Callbacks an app registers to learn whether each ad request succeeded or failed.
 */
package com.af.sundry;

/**
 * 广告接收状态的监听接口
 */
public interface AdListener {
	void onReceiveAd();

	void onFailedToReceiveAd();
}
