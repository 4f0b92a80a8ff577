/*
 * Serializable ad parsed from server JSON and carried in handler message bundles; missing fields
 * become 0 or empty strings through optInt and optString.
 */
package com.af.sundry;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 服务器返回的一条广告
 */
public class ResponseBean implements Serializable {
	private final int type;
	private final int clickEvent;
	private final String adid;
	private final String appAdId;
	private final String website;
	private final String text;
	private final String phone;
	private final String message;
	/**
	 * Null when the JSON had no image or its download returned 404.
	 */
	private final byte[] image;

	ResponseBean(JSONObject json, byte[] image) {
		type = json.optInt("type");
		clickEvent = json.optInt("clickEvent");
		adid = json.optString("adid");
		appAdId = json.optString("appAdId");
		website = json.optString("website");
		text = json.optString("text");
		phone = json.optString("phone");
		message = json.optString("message");
		this.image = image;
	}

	public int getType() {
		return type;
	}

	public int getClickEvent() {
		return clickEvent;
	}

	public String getAdid() {
		return adid;
	}

	public String getAppAdId() {
		return appAdId;
	}

	public String getWebsite() {
		return website;
	}

	public String getText() {
		return text;
	}

	public String getPhone() {
		return phone;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Returns the internal array itself, not a copy.
	 */
	public byte[] getImage() {
		return image;
	}
}
