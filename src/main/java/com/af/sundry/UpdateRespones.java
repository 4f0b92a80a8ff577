/*
 * Serializable upgrade offer read from JSON, with title and description for the dialog and a
 * public url that UpgradeConfirmListener downloads; absent fields become empty strings.
 */
package com.af.sundry;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 服务器提供的升级信息
 */
public class UpdateRespones implements Serializable {
	private final String title;
	private final String des;
	public final String url;

	UpdateRespones(JSONObject json) {
		title = json.optString("title");
		des = json.optString("des");
		url = json.optString("url");
	}

	public String getTitle() {
		return title;
	}

	public String getDes() {
		return des;
	}
}
