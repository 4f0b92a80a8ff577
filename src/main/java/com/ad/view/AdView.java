/*
 * Shows server-driven ads as a RelativeLayout. Constructing it measures the window, starts the
 * shared heartbeat thread and installs a new AdMessageHandler as the handler for the event
 * dispatcher, the heartbeat thread and the package broadcast receiver. When a response arrives,
 * the handler sets a layout provider and calls initLayout. initLayout swaps in a new AdLayout,
 * attaches the click listener that matches the response's click event and shows the layout with
 * the current animation. The last response, the AdManager, the handler, the screen and window
 * sizes, and the web dialog with its URL are static, so they are shared by every instance. The
 * most recently constructed view owns the handler.
 */
package com.ad.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.af.animation.AnimationController;
import com.af.animation.AnimationPair;
import com.af.animation.FadeAnimation;
import com.af.animation.ScaleAnimation;
import com.af.animation.SlideAnimation;
import com.af.entity.AdStatistics;
import com.af.entity.InformationHandle;
import com.af.sundry.AdListener;
import com.af.sundry.AdManager;
import com.af.sundry.DownloadTask;
import com.af.sundry.EventDispatcher;
import com.af.sundry.HeartbeatThread;
import com.af.sundry.MyBroadCast;
import com.af.sundry.PushRequest;
import com.af.sundry.ResponseBean;
import com.af.sundry.UpdateRespones;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AdView extends RelativeLayout{
	AnimationController animationController;
	private RelativeLayout.LayoutParams layoutParams;
	private int adWidth;
	private int adHeight;
	/**
	 * Layout currently added to this view. initLayout replaces it and DownloadClickListener
	 * animates it.
	 */
	AdLayout adLayout;
	/**
	 * Layout that the last initLayout replaced.
	 */
	public AdLayout oldAdLayout;
	/**
	 * Enter/exit pair from createAnimation. It is null until onSizeChanged or a response first
	 * builds one, and showLayout checks for that.
	 */
	AnimationPair layoutAnimation;

	public AdListener adListener = null;
	private boolean transparent = false;
	/**
	 * 0 makes createAnimation pick randomly each time; 1 is slide, 2 is scale, 3 is fade.
	 */
	private int animationType;
	private int iconId = 0;
	
	Context context;
	
	/**
	 * Last ad response, stored by AdMessageHandler and read by setEvent, showLayout, showWebView
	 * and the download listener.
	 */
	static ResponseBean responseBean;
	AdLayoutProvider layoutProvider;
	static AdManager adManager;
	private HeartbeatThread heartbeatThread;
	UpdateRespones updateResponse;
	DownloadTask downloadTask;
	/**
	 * Maps a package name to the source of its download. An entry is filled when a download
	 * finishes and removed when that package's install is reported.
	 */
	Map<String, String> packageSources = null;
	private static int screenWidth;
	private static int screenHeight;

	/**
	 * URL the next web dialog loads. The wall starters set it, and showWebView sets it for types
	 * below 2.
	 */
	private static String url;
	public static int windowWidth;
	public static int windowHeight;

	private static WebViewDialogBuilder webViewDialog;
	private static int wallMode = 0;
	/**
	 * Replaced by each new AdView in init, so static callers and new workers post to the newest
	 * view.
	 */
	static Handler handler;
	/**
	 * For this field and the next, 0 means unset, and showLayout then skips applying it.
	 */
	private int backgroundColor = 0;
	private int backgroundResource = 0;
	/**     
	* 请求最新更新的dialog    
	*/
	AlertDialog upgradeDialog;
	
	/**
	 * Background used for type-5 responses unless the view is transparent.
	 */
	private GradientDrawable gradientBackground = new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.GRAY, 0xFF333333 });
	/**
	 * One receiver per process; it stays set until unRegisterBroadCast clears it, so only the
	 * first view registers.
	 */
	public static MyBroadCast broadCast = null;


	
	public View.OnClickListener oclWebSite = new WebSiteClickListener(this);
	public View.OnClickListener oclPhoneCall = new PhoneCallClickListener(this);
	public View.OnClickListener oclDownload = new DownloadClickListener(this);
	public View.OnClickListener oclSendMessage = new SendMessageClickListener(this);
	
	/**
	 * The context must be an Activity, or the cast throws ClassCastException. init must come
	 * before setActive because init assigns heartbeatThread.
	 */
	public AdView(Context context) {
		super(context);
		this.context = context;
		initWindow((Activity) this.context);
		init(context);
		this.heartbeatThread.setActive(true);
		if (broadCast == null) {
			broadCast = new MyBroadCast(context, this,handler);
			registerBroadCast(broadCast);
		}
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initWindow((Activity) this.context);
		init(context);

		this.heartbeatThread.setActive(true);
		if (broadCast == null) {
			broadCast = new MyBroadCast(this.context, this, handler);
			registerBroadCast(broadCast);
		}
	}

	/**
	 * The view stays GONE until showLayout makes it visible for the first response.
	 */
	private void init(Context context) {
		this.context = context;

		setVisibility(View.GONE);

		packageSources = new HashMap();

		// The phone info gives sizes as strings; parseInt throws NumberFormatException if one is
		// not numeric.
		screenWidth = Integer.parseInt(InformationHandle.getInstance(context).getPhoneInfor().getScreenWidth());
		screenHeight = Integer.parseInt(InformationHandle.getInstance(context).getPhoneInfor().getScreenHeight());

		// The manager is created and initialized only once per process and is then shared.
		if (adManager == null) {
			adManager = new AdManager(context);
			adManager.initialize();
		}

		handler = new AdMessageHandler(this);

		EventDispatcher.getInstance(context).setHandler(handler);
		
		// The thread is obtained as a singleton and started only when it is not already alive, so
		// later views do not start it again.
		heartbeatThread = HeartbeatThread.getInstance(adManager, handler);

		if (!heartbeatThread.isAlive()) {
			heartbeatThread.start();
		}

		/* 默认采用随机广告效果 */
		setAnimationType(0);
		
	}

	/**
	 * Matches the app's own package name as an action plus package added and removed. The
	 * "package" scheme limits matches to intents that carry a package: data URI. The receiver runs
	 * on the handler's thread.
	 */
	private void registerBroadCast(MyBroadCast receiver) {
		IntentFilter filter = new IntentFilter(this.context.getPackageName());
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addDataScheme("package");

		if (broadCast != null) {
			this.context.registerReceiver( receiver, filter, null, handler);
			Log.d("Test", "registerBroadCast,Package=" + context.getPackageName());
		}
	}
	
	/**
	 * Files whose name does not end in "apk" are ignored. NEW_TASK allows starting the installer
	 * from a non-Activity context.
	 */
	void installApk(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");

		if (file.getName().endsWith("apk")) {
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			
			this.context.startActivity(intent);
		}
	}

	/**
	 * @param type
	 * 0 : webview<br>
	 * 2 : recommend<br>
	 * 3 : list<br>
	 */
	static void showWebView(int type, Context context) {
		if (type < 2) {
			url = responseBean.getWebsite();
		} 
		initWindow((Activity)context);

		if (webViewDialog == null) {
			webViewDialog = new WebViewDialogBuilder(context, handler, url, windowWidth, windowHeight,type);
		} else {
			if (!webViewDialog.isShowing()) {
				webViewDialog = new WebViewDialogBuilder(context, handler, url, windowWidth, windowHeight,type);
			}
		}
		webViewDialog.show();
	}
	
	/**
	 * 查询结果为 "success" 时返回 true
	 */
	public static Boolean costInquiry(int value,Context context){	
		String result = "fail";
		if(adManager == null){
			adManager = new AdManager(context);
		}
		result = adManager.queryCost(value);
		return result.equals("success");
	}

	/**
	 * Called before a type-5 response replaces the provider.
	 */
	final void releaseLayout() {
		if (layoutProvider != null) {
			layoutProvider.release();
		}
	}
	
	/**
	 * 初始化Layout
	 */
	public void initLayout(){
		this.layoutParams = new LayoutParams(this.adWidth, this.adHeight);
		if((this.adLayout != null) && (this.layoutAnimation != null))
			this.adLayout.startAnimation(this.layoutAnimation.exit);
		
		this.oldAdLayout = this.adLayout;
		this.adLayout = this.layoutProvider.createLayout(this.context);
		this.adLayout.setResponseBean(responseBean);
		setEvent();
		showLayout();
		if(this.adListener !=null){
			this.adListener.onReceiveAd();
		}
	}
	
	/**
	 * With type 0, Math.random() in [0,1) gives 1 + r·3 in [1,4), which truncates to 1, 2 or 3;
	 * for example, r = 0.5 gives 2.5, then 2, which is scale. Scale uses the screen width and the
	 * current ad height.
	 */
	final void createAnimation() {
		int type = this.animationType;
		if (this.animationType == 0)
			type = (int) (1.0D + Math.random() * 3.0D);
		
		switch (type) {
		case 1:
			this.animationController = new SlideAnimation();
			break;
		case 2:
			this.animationController = new ScaleAnimation(screenWidth, this.adHeight);
			break;
		case 3:
			this.animationController = new FadeAnimation();
			break;
		default:
			this.animationController = new FadeAnimation();
		}

		this.layoutAnimation = this.animationController.createAnimationPair();
	}

	public int getAnimationType() {
		return this.animationType;
	}

	public void getPush(Context context){
		new PushRequest(context).execute();
	}
	
	public static int getInqueryValue(){
		return adManager.getInquiryValue();
	}
	
	public static void getPushAD(Context context){
	}
	
	public static int getScreenHeight() {
		return screenHeight;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}
	
	public String getSDKVersion() {
		return InformationHandle.getInstance(context).getSdkVersion();
	}
	
	public static int getWindowWidth() {
		return windowWidth;
	}
	
	/**
	 * Not cancelable, so the user must choose one of the two buttons; the listeners receive this
	 * view.
	 */
	final void createUpgradeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle(this.updateResponse.getTitle());
		builder
				.setMessage(this.updateResponse.getDes())
				.setCancelable(false)
				.setPositiveButton("马上升级",new UpgradeConfirmListener(this))
				.setNegativeButton("暂不升级", new UpgradeCancelListener(this));
		this.upgradeDialog = builder.create();
	}
	
	public static int inquiryInquiry(Context context){	
		if(adManager == null){
			adManager = new AdManager(context);
		} 
		return  adManager.getInquiryValue();
	}
	
	/**
	 * Reads the default display size, then reloads any existing web dialog at that size.
	 */
	public static void initWindow(Activity activity) {
		windowHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		windowWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		reloadDialog();
	}

	private static void reloadDialog() {
		if (webViewDialog != null)
			webViewDialog.reload(windowWidth, windowHeight);
	}
	@Override
	protected void onAttachedToWindow() {
		Log.d("View", "onAttachedToWindow===true");
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		Log.d("View", "onAttachedToWindow===false");
		super.onDetachedFromWindow();
	}
	
	/**
	 * Width is capped at 300: w = 480 gives 300, and w = 240 stays 240. The animation is rebuilt
	 * because the scale animation depends on adHeight.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw,
			int oldh) {
		if (w > 300) {
			this.adWidth = 300;
		} else {
			this.adWidth = w;
		}
		this.adHeight = h;
		createAnimation();
	}
	
	/**
	 * The heartbeat runs only while this view's window has focus; hasWindowFocus() decides, not
	 * the parameter.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		heartbeatThread.setActive(true);
		
		Log.i("AdNebula", "hasWindowFocus===" + hasFocus);
		if (hasWindowFocus()) {
			heartbeatThread.setActive(true);
		} else {
			heartbeatThread.setActive(false);
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		Log.i("View", "==paramInt==" + visibility);
		super.onWindowVisibilityChanged(visibility);
	}
	
	public void sendDownLoadInfo(String info) {

	}

	/**
	 * 调用系统短信发送集口
	 * */
	public void sendSMSBySystem(String number, String body) {
		Uri uri = Uri.parse("smsto:" + number);
		Intent intent = new Intent("android.intent.action.SENDTO", uri);
		intent.putExtra("sms_body", body);
		this.context.startActivity(intent);
	}
	
	public void setAnimationType(int animationType) {
		this.animationType = animationType;
	}
	
	public void setBackGroudResourceByAd(int resId) {
		this.backgroundResource = resId;
	}

	public void setBackGroundColorByAd(int color) {
		this.backgroundColor = color;
	}
	
	//获取点击事件，并为Layou添加点击事件
	public void setEvent() {
		switch (responseBean.getClickEvent()) {
		case 1:
			if (!responseBean.getAdid().equals(""))
				AdStatistics.setAdId(responseBean.getAdid());
			else {
				AdStatistics.setAdId("");
			}
			setOnClickListener(this.oclWebSite);
			break;
		case 2:
			if (!responseBean.getAdid().equals(""))
				AdStatistics.setAdId(responseBean.getAdid());
			else {
				AdStatistics.setAdId("");
			}
			setOnClickListener(this.oclWebSite);
			break;
		case 3:
			if (!responseBean.getAppAdId().equals("")) {
				
				AdStatistics.setAppAdId(responseBean.getAppAdId());
			} else {
				AdStatistics.setAppAdId("");
			}
			if (!responseBean.getAdid().equals("")) {
				AdStatistics.setAdId(responseBean.getAdid());
			} else {
				AdStatistics.setAdId("");
			}
			setOnClickListener(this.oclDownload);
			break;
		case 4:
			setOnClickListener(this.oclPhoneCall);
			break;
		case 5:
			setOnClickListener(this.oclSendMessage);
			break;
		}
	}
	
	public void setIconId(int iconId) {
		this.iconId = iconId;
	}
	
	public void setKeyWord(String keyWord) {
		adManager.setKeyWord(keyWord);
	}

	/**
	 * 设置广告接收状态的监听接口,广告加载成功回调onReceiveAd,失败回调onFailedToReceiveAd.
	 * 
	 * @param listener
	 *            接受通知广告的接口,须自己实现
	 */
	public void setReceiveAdListener(AdListener listener) {
		this.adListener = listener;
	}

	public static void setScreenHeight(int height) {
		screenHeight = height;		
	}
	
	/**
	 * The field is static, so this changes the width for every instance.
	 */
	public void setScreenWidth(int width) {
		screenWidth = width;
	}

	public void setTransparent(boolean isTransparent) {
		this.transparent = isTransparent;
	}

	/**
	 * Every animationType takes the same branch. Background resource, color and gradient are
	 * applied in that order, so a later one overrides an earlier one. The params are cleared once
	 * the layout is added.
	 */
	public void showLayout() {
		switch (this.animationType) {
		case 1:
		default:
			removeAllViews();

			if (this.layoutAnimation != null) {
				this.adLayout.startAnimation(this.layoutAnimation.enter);
			}

			this.layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);

			setVisibility(View.VISIBLE);

			if (this.backgroundResource != 0) {
				this.adLayout.setBackgroundResource(this.backgroundResource);
			}

			if (this.backgroundColor != 0) {
				this.adLayout.setBackgroundColor(backgroundColor);
			}

			if (!this.transparent
					&& (responseBean.getType() == 5)) {
				this.adLayout.setBackgroundDrawable(this.gradientBackground);
			}

			addView(this.adLayout, this.layoutParams);
			this.layoutParams = null;
		}
	}

	
	/**
	 * The window is measured only if it never has been. The URL is server + path + params, and
	 * type 2 makes the dialog append "&source=2".
	 */
	public static void startrecommendWall(Context context) {
		if (adManager == null) {
			adManager = new AdManager(context);
		}

		if (windowHeight == 0) {
			initWindow((Activity)context);
		}

		String base = AdManager.getServer();
		String path = "wall/mutualList.shtml";

		url = base + path + adManager.getUrlParams();
		showWebView(2, context);
		wallMode = 2;
	}
	
	/**
	 * Open adList
	 * 
	 * @param context
	 */
	public static void startYourselfWall(Context context) {

		if (adManager == null) {
			adManager = new AdManager(context);
		}

		String base = AdManager.getServer();
		String path = "wall/myList.shtml";
		
		url = base + path + adManager.getUrlParams();
		showWebView(3, context);
	}
	
	/**
	 * Open wap
	 */
	public void startWapView() {
		showWebView(0, this.context);
		wallMode = 0;
	}
	
	/**
	 * Clearing the field lets the next AdView register a fresh receiver.
	 */
	public static void unRegisterBroadCast(Activity activity){
		if(broadCast !=null){
			activity.unregisterReceiver(broadCast);
			broadCast = null;
		}
	}
}
