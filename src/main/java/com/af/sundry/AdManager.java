/*
 * Talks to the ad server over HTTP: each request joins the server address, an endpoint name, a
 * query string of package, SDK level and keyword, and extra parameters. Ad and upgrade responses
 * are parsed from JSON, click, download and install reports run fire-and-forget on their own
 * threads, while point queries block the calling thread. The query string is saved in AdStatistics
 * each time it is built. A 404 response is treated as no content rather than as an error.
 */
package com.af.sundry;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.af.entity.AdStatistics;
import com.af.entity.InformationHandle;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 与广告服务器的全部通信
 */
public class AdManager {
	private final Context context;
	/**
	 * Empty until setKeyWord; sent encoded as the keyword parameter of every request.
	 */
	private String keyWord = "";

	public AdManager(Context context) {
		this.context = context;
	}

	/** 服务器地址, 系统属性 ad.server 可以改变它 */
	public static String getServer() {
		return System.getProperty("ad.server", "http://ad.nebula.example/SmartphoneServer/");
	}

	public String getUrlParams() {
		// E.g. package a.b, SDK 30 and keyword phone give ?pkg=a.b&sdk=30&keyword=phone, each
		// value percent-encoded.
		AdStatistics.requestParams = "?pkg=" + Uri.encode(context.getPackageName()) + "&sdk="
				+ Uri.encode(InformationHandle.getInstance(context).getSdkVersion()) + "&keyword=" + Uri.encode(keyWord);
		return AdStatistics.requestParams;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	/** 后台检查升级, 有升级时经 EventDispatcher 发出消息 6 */
	public void initialize() {
		new Thread() {
			@Override
			public void run() {
				try {
					String update = request("update.shtml", "");
					// Null means a 404, so no upgrade message is sent.
					if (update != null) {
						Message msg = EventDispatcher.getInstance(context).getHandler().obtainMessage(6);
						msg.getData().putSerializable("updateBean", new UpdateRespones(new JSONObject(update)));
						msg.sendToTarget();
					}
				} catch (Exception e) {
					Log.w("nebula", e);
				}
			}
		}.start();
	}

	/** ad.shtml 或 push.shtml, 没有广告时为 null */
	ResponseBean requestAd(String name) throws Exception {
		String ad = request(name, "");
		if (ad == null) {
			return null;
		}
		JSONObject json = new JSONObject(ad);
		String image = json.optString("image");
		// optString gives an empty string for an absent field, which skips the image download; a
		// 404 image leaves the bean without an image.
		return new ResponseBean(json, image.equals("") ? null : fetch(image));
	}

	public void sendClick() {
		report("click.shtml", "&adid=" + Uri.encode(AdStatistics.getAdId()));
	}

	public void sendAppClick() {
		report("appclick.shtml", "&adid=" + Uri.encode(AdStatistics.getAdId()) + "&appadid=" + Uri.encode(AdStatistics.getAppAdId()));
	}

	public void reportDownload(String packageName, String source) {
		report("download.shtml", "&app=" + Uri.encode(packageName) + "&source=" + Uri.encode(source));
	}

	public void reportInstall(String packageName, String source) {
		report("install.shtml", "&app=" + Uri.encode(packageName) + "&source=" + Uri.encode(source));
	}

	/** 消费积分: "success" 或 "fail" */
	public String queryCost(int value) {
		try {
			String result = request("cost.shtml", "&value=" + value);
			// A 404 counts as fail, and the server text is trimmed so a trailing newline still
			// matches.
			return result == null ? "fail" : result.trim();
		} catch (IOException e) {
			return "fail";
		}
	}

	/** 积分余额 */
	public int getInquiryValue() {
		try {
			// A 404 gives null, and both the null trim and a parse failure fall into the catch and
			// return 0.
			return Integer.parseInt(request("inquiry.shtml", "").trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Runs the request on a new thread and discards the body; failures are only logged.
	 */
	private void report(final String name, final String params) {
		new Thread() {
			@Override
			public void run() {
				try {
					request(name, params);
				} catch (IOException e) {
					Log.w("nebula", e);
				}
			}
		}.start();
	}

	private String request(String name, String params) throws IOException {
		byte[] body = fetch(getServer() + name + getUrlParams() + params);
		return body == null ? null : new String(body, "UTF-8");
	}

	/** 404 时为 null */
	static byte[] fetch(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (connection.getResponseCode() == 404) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies in 4096-byte chunks until read reports end of stream, holding the whole body
			// in memory.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			// disconnect runs on every path, including the 404 return and exceptions.
			connection.disconnect();
		}
	}
}
