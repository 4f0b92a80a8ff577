package com.ad.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.af.entity.AdStatistics;
import com.af.sundry.AdManager;
import com.af.sundry.DownloadTask;

public class WebViewDialogBuilder extends AlertDialog {
	static ProgressDialog loadingDialog;
	private RelativeLayout.LayoutParams layoutParams;
	private String currentUrl = "";
	private Context context;
	private String downloadUrl;
	private Handler handler;
	public static boolean clickLock = false;
	WebView webView;

	private int webType = 0;
	/*
	 * [2]=下载专用
	 */
	public final static String[] startStr = { "load:", "detail:", "download:",";","&","source=","http://","ewin"};
	
	public WebViewDialogBuilder(Context context, Handler handler,String url, int width, int height, int type) {
		super(context);
		this.context = context;
		this.handler = handler;
		this.webType = type;
		initWebView();
		this.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		webView.setWebViewClient(new AdWebViewClient(this, type, handler));
		webView.setDownloadListener(new WebDownloadListener(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		// show() comes first so the window exists and the dialog's own content is installed before
		// setContentView replaces it with the WebView.
		show();
		getWindow().setLayout(width + 10, height + 10);
		getWindow().setContentView(webView, this.layoutParams);
		loadingDialog = ProgressDialog.show(this.context, null, "加载中，请稍候....", true, true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Type 0 (wap) gets no source parameter.
		if(type>0){
			url += buildSourceParam(type);
		}
		this.currentUrl  = url;
		webView.loadUrl(url);
	}
	
	/**
	 * For example, source 2 gives "&source=2".
	 */
	private String buildSourceParam(int source){
		return startStr[4]+startStr[5]+source;
	}
	
	public void getURL(String target){
		String header = AdManager.getServer();
		if (target.startsWith(startStr[0])) {
			// Drops the prefix and the last character. For example, "load:page.shtml?id=7;" with
			// type 3 becomes server + "page.shtml?id=7&" + request params with every "?" removed +
			// "&source=3".
			String url = header+target.substring(startStr[0].length(), target.length() - 1) + "&"+ AdStatistics.requestParams.replace("?", "") + buildSourceParam(webType);
			webView.loadUrl(url);
			this.currentUrl = url;
			return;
		}
		
		if (target.startsWith(startStr[2])) {
			// Same trimming: the prefix and the final character are removed.
			downloadUrl = target.substring(startStr[2].length(),target.length() - 1);
			startDownload(downloadUrl);
			return;
		}
		
		if (target.startsWith(startStr[6])) {
			webView.loadUrl(target);
			this.currentUrl  = target;
			return;
		}
		
		String url = target +buildSourceParam(webType);
		webView.loadUrl(url);
		this.currentUrl = url;
	}
	
	public void initWebView() {
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JsInterfaceBridge(this), "zhidian");
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the web history first; with no history, the dialog's default handling
		// applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView.canGoBack())) {
			this.webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**    
	* 重新设置窗口尺寸并加载当前页面
	* @param width 屏幕宽度    
	* @param height 屏幕高度    
	*/
	public void reload(int width, int height) {
		// Nothing happens before a page has loaded. Unlike the constructor, the window gets the
		// exact size with no 10 px margin.
		if (!this.currentUrl.equals("")) {
			getWindow().setLayout(width, height);
			webView.loadUrl(this.currentUrl);
		}
	}

	public void startDownload(String fileUrl) {
		
		Toast.makeText(this.context, "开始下载，请稍后。。", Toast.LENGTH_SHORT).show();
		
		// The download's source is this dialog's web type as a string.
		new DownloadTask(this.handler,this.context, fileUrl, String.valueOf(this.webType)).start();
	}

}
