/*
 * Background thread that downloads a URL whole into memory, saves it to external storage under the
 * URL's last path segment, reads the package name if the file is an APK archive, and sends message
 * 4 with that name, the source tag and the file path to the given handler. A 404 or any IO failure
 * is only logged and no message is sent.
 */
package com.af.sundry;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 下载文件, 完成后发出消息 4 (packageNameStr, source, filePath)
 */
public class DownloadTask extends Thread {
	private final Handler handler;
	private final Context context;
	private final String url;
	private final String source;

	public DownloadTask(Handler handler, Context context, String url, String source) {
		this.handler = handler;
		this.context = context;
		this.url = url;
		this.source = source;
	}

	@Override
	public void run() {
		try {
			byte[] data = AdManager.fetch(url);
			if (data == null) {
				throw new IOException("not found: " + url);
			}
			File file = new File(Environment.getExternalStorageDirectory(), Uri.parse(url).getLastPathSegment());
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
			Message msg = handler.obtainMessage(4);
			// Files that are not archives give null info, so an empty name is sent.
			msg.getData().putString("packageNameStr", info == null ? "" : info.packageName);
			msg.getData().putString("source", source);
			msg.getData().putString("filePath", file.getPath());
			msg.sendToTarget();
		} catch (IOException e) {
			Log.w("nebula", e);
		}
	}
}
