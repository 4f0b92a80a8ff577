/*
 * Process-wide store of the current ad and app ad ids and the last query string built by
 * AdManager; the ids start empty.
 */
package com.af.entity;

/**
 * 当前广告的统计信息
 */
public class AdStatistics {
	private static String adId = "";
	private static String appAdId = "";
	public static String requestParams = "";

	public static String getAdId() {
		return adId;
	}

	public static void setAdId(String id) {
		adId = id;
	}

	public static String getAppAdId() {
		return appAdId;
	}

	public static void setAppAdId(String id) {
		appAdId = id;
	}
}
