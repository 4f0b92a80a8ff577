/*
 * Robolectric tests that drive AdView against a local stub ad server serving files from a temp
 * directory. Each test writes the server's response files, shows an AdView in a fresh Activity,
 * then polls with await while idling the main looper, since ad requests and reports run on
 * background threads. Assertions check layouts, started intents, dialogs and notifications, and
 * count the request URLs the server logged to prove which reports were sent.
 */
package com.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.af.sundry.AdListener;
import com.af.sundry.HeartbeatThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
	private Path dir;
	private AdServer server;
	private String base;
	private ActivityController<Activity> controller;
	private Activity activity;
	private final List<String> events = new ArrayList<>();

	@Before
	public void start() throws Exception {
		dir = Files.createTempDirectory("ads");
		Files.copy(Path.of("stubs/logo.png"), dir.resolve("logo.png"));
		Files.copy(Path.of("stubs/demo.apk"), dir.resolve("demo.apk"));
		server = new AdServer(0, dir);
		base = "http://127.0.0.1:" + server.port() + "/SmartphoneServer/";
		// Points AdManager.getServer at the stub for this test.
		System.setProperty("ad.server", base);
		// Resets the static manager left by a previous test.
		AdView.adManager = null;
	}

	@After
	public void stop() {
		// Dismisses every shown dialog and unregisters the install receiver so neither carries
		// into the next test.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			dialog.dismiss();
		}
		AdView.unRegisterBroadCast(activity);
		server.stop();
	}

	private void write(String file, String... lines) throws Exception {
		Files.write(dir.resolve(file), List.of(lines));
	}

	/**
	 * Builds one ad JSON line with adid 7 and text "ad <type>"; a non-empty more must begin with a
	 * comma, e.g. ad(2, 1, "") gives {"type":2,"clickEvent":1,"adid":"7","text":"ad 2"}.
	 */
	private String ad(int type, int clickEvent, String more) {
		return "{\"type\":" + type + ",\"clickEvent\":" + clickEvent + ",\"adid\":\"7\",\"text\":\"ad " + type + "\"" + more + "}";
	}

	/** An Activity that creates an AdView in code, as an app does. */
	private AdView show() {
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
		AdView view = new AdView(activity);
		view.setReceiveAdListener(new AdListener() {
			public void onReceiveAd() {
				events.add("ad");
			}

			public void onFailedToReceiveAd() {
				events.add("fail");
			}
		});
		activity.setContentView(view);
		return view;
	}

	/**
	 * Polls up to 100 times, 50 ms apart (about 5 seconds), idling the main looper each time so
	 * posted handler messages run, then fails if the condition still does not hold.
	 */
	private void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private long count(String text) {
		// Counts logged requests whose URL contains the text, so a repeated report shows up as a
		// higher count.
		return server.requests.stream().filter(request -> request.contains(text)).count();
	}

	private void nextAd() {
		// getInstance wakes the heartbeat for an immediate request, so the next ad loads without
		// the 30-second wait.
		HeartbeatThread.getInstance(AdView.adManager, AdView.handler);
	}

	private Intent startedActivity() throws InterruptedException {
		// Waits for a started activity, then consumes it so a later call sees the following one.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private void assertInstallsDemo() throws InterruptedException {
		Intent install = startedActivity();
		// The install intent must carry the APK MIME type and point at the saved demo.apk.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("demo.apk"));
	}

	@Test
	public void showsEachTypeOfAdInItsLayout() throws Exception {
		String image = ",\"image\":\"" + base + "logo.png\"";
		// Four ads are expected to be served in order; types 1 and 3 carry the image, and the test
		// expects type 3 in the image-only layout and the others with text.
		write("ads.txt", ad(1, 1, image), ad(2, 2, ""), ad(3, 3, image), ad(5, 4, ""));
		AdView view = show();
		view.setKeyWord("phone");
		view.setAnimationType(1);
		for (int type : new int[] { 1, 2, 3, 5 }) {
			int count = events.size() + 1;
			await(() -> events.size() == count);
			assertEquals(View.VISIBLE, view.getVisibility());
			AdLayout layout = (AdLayout) view.getChildAt(0);
			// Only ads with an image keep the image view visible.
			assertEquals(type == 1 || type == 3, layout.imageView.getVisibility() == View.VISIBLE);
			assertEquals(type == 3, layout instanceof AdLayoutWithImage);
			if (type != 3) {
				assertEquals("ad " + type, ((AdLayoutWithLogoMessage) layout).textView.getText().toString());
			}
			nextAd();
		}
		// The test expects the last layout shown, for type 5, to have a gradient background.
		assertTrue(view.getChildAt(0).getBackground() instanceof GradientDrawable);
		// The keyword set above must appear in at least one request query.
		assertTrue(count("&keyword=phone") > 0);
	}

	@Test
	public void noAdOrNoServerGivesFailure() throws Exception {
		// With no ad file written, the first request must report fail; with the server stopped,
		// the next forced request must report a second fail.
		show();
		await(() -> events.contains("fail"));
		server.stop();
		nextAd();
		await(() -> events.equals(List.of("fail", "fail")));
	}

	@Test
	public void heartbeatRequestsOnlyWhileTheWindowHasFocus() throws Exception {
		AdView view = show();
		await(() -> events.size() == 1);
		// Reflection reaches the private heartbeat thread so the test can notify it and cut the
		// 30-second wait short.
		Field field = AdView.class.getDeclaredField("heartbeatThread");
		field.setAccessible(true);
		Object heartbeat = field.get(view);
		for (boolean focus : new boolean[] { false, true }) {
			controller.windowFocusChanged(focus);
			// Without focus the early wake-up must send no request; once focus returns it must
			// send one, raising the count from 1 to 2.
			synchronized (heartbeat) {
				heartbeat.notify();
			}
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(focus ? 2 : 1, count("ad.shtml"));
		}
	}

	@Test
	public void webAdClickOpensItsSiteAndReportsOnce() throws Exception {
		write("ads.txt", ad(2, 1, ",\"website\":\"" + base + "page.html?id=1\""));
		AdView view = show();
		await(() -> events.size() == 1);
		view.performClick();
		WebView webView = webView();
		// The click is expected to load the ad's website with &source=1 appended.
		assertEquals(base + "page.html?id=1&source=1", shadowOf(webView).getLastLoadedUrl());
		// Two finished pages must still give a single click report, because the first one sets
		// clickLock.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, base);
		shadowOf(webView).getWebViewClient().onPageFinished(webView, base);
		await(() -> count("click.shtml?") > 0);
		// Gives any second report time to arrive before the count is checked.
		Thread.sleep(200);
		// Only the click report carries adid=7 in this test, so exactly one must exist.
		assertEquals(1, count("&adid=7"));
		ShadowDialog.getShownDialogs().get(0).dismiss();
		view.startWapView();
		webView = webView();
		// A load:...; link is expected to become a server URL with the full query string and
		// source=0.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "load:list.shtml?p=2;");
		assertEquals(base + "list.shtml?p=2&pkg=" + activity.getPackageName() + "&sdk=35&keyword=&source=0", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void downloadAdReportsDownloadInstallsAndReportsInstall() throws Exception {
		// Download ad whose website is the APK, with appAdId 9 for the app click report.
		write("ads.txt", ad(3, 3, ",\"appAdId\":\"9\",\"website\":\"" + base + "demo.apk\""));
		AdView view = show();
		await(() -> events.size() == 1);
		view.performClick();
		assertInstallsDemo();
		// A download report and an app click report carrying both ids must each be sent once.
		await(() -> count("download.shtml") == 1 && count("&adid=7&appadid=9") == 1);
		// Simulates the system broadcast after the app installs, which must lead to one install
		// report.
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.demoapp")));
		await(() -> count("install.shtml") == 1);
		// The download and install reports share these app and source parameters, hence two
		// matches.
		assertEquals(2, count("&app=com.example.demoapp&source=1"));
		// After unregistering, another install broadcast must not raise the install count.
		AdView.unRegisterBroadCast(activity);
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.demoapp")));
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(300);
		assertEquals(1, count("install.shtml"));
	}

	@Test
	public void phoneAdDialsAndSmsAdComposes() throws Exception {
		// The first ad is expected to dial and the second, with click event 5, to compose a text
		// whose body is hi.
		write("ads.txt", ad(1, 4, ",\"phone\":\"5550100\""), ad(2, 5, ",\"phone\":\"5550101\",\"message\":\"hi\""));
		AdView view = show();
		await(() -> events.size() == 1);
		view.performClick();
		Intent dial = startedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5550100", dial.getDataString());
		nextAd();
		await(() -> events.size() == 2);
		view.performClick();
		Intent sms = startedActivity();
		// The text intent must use an smsto: URI and put the message in sms_body.
		assertEquals("smsto:5550101", sms.getDataString());
		assertEquals("hi", sms.getStringExtra("sms_body"));
	}

	@Test
	public void upgradeOfferShowsDialogAndConfirmInstalls() throws Exception {
		// Serving update.txt makes the upgrade check offer an upgrade once the view is shown.
		write("update.txt", "{\"title\":\"New version\",\"des\":\"Faster\",\"url\":\"" + base + "demo.apk\"}");
		show();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New version", shadowOf(dialog).getTitle().toString());
		assertEquals("Faster", shadowOf(dialog).getMessage().toString());
		// Pressing the positive button must download the APK and start installing it.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertInstallsDemo();
	}

	private WebView webView() {
		// The latest dialog is expected to be a WebViewDialogBuilder, whose webView the tests
		// drive.
		return ((WebViewDialogBuilder) ShadowDialog.getLatestDialog()).webView;
	}

	@Test
	public void wallOpensRoutesLinksGoesBackAndResizes() throws Exception {
		show();
		AdView.startrecommendWall(activity);
		WebView webView = webView();
		ShadowWebView shadow = shadowOf(webView);
		String params = "pkg=" + activity.getPackageName() + "&sdk=35&keyword=&source=2";
		assertEquals(base + "wall/mutualList.shtml?" + params, shadow.getLastLoadedUrl());
		// A load:...; link must be intercepted and rewritten to a server URL with the query string
		// and source=2.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "load:detail.shtml?id=4;"));
		assertEquals(base + "detail.shtml?id=4&" + params, shadow.getLastLoadedUrl());
		JsInterfaceBridge bridge = (JsInterfaceBridge) shadow.getJavascriptInterface("zhidian");
		// Through the JavaScript bridge the call must pass while the current page is on the ad
		// server.
		bridge.getURL("page.html");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("page.html&source=2", shadow.getLastLoadedUrl());
		// After navigating off the server, the bridge must ignore the same call, leaving the last
		// URL unchanged.
		shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/x");
		bridge.getURL("page.html");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://127.0.0.1/x", shadow.getLastLoadedUrl());
		// Both a download:...; link and a WebView download must install the APK, and the two
		// downloads must give two download reports with source=2.
		shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "download:" + base + "demo.apk;");
		assertInstallsDemo();
		shadow.getDownloadListener().onDownloadStart(base + "demo.apk", "", "", "", 0);
		assertInstallsDemo();
		await(() -> count("&app=com.example.demoapp&source=2") == 2);
		// With history available, Back must call goBack once instead of closing the dialog.
		shadow.setCanGoBack(true);
		Dialog dialog = ShadowDialog.getShownDialogs().get(0);
		assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadow.getGoBackInvocations());
		// The loading dialog stays up until progress 100, which ProgressChromeClient handles.
		assertTrue(WebViewDialogBuilder.loadingDialog.isShowing());
		shadow.getWebChromeClient().onProgressChanged(webView, 100);
		assertFalse(WebViewDialogBuilder.loadingDialog.isShowing());
		// initWindow must set the dialog window width to AdView.windowWidth.
		AdView.initWindow(activity);
		assertEquals(AdView.windowWidth, dialog.getWindow().getAttributes().width);
	}

	@Test
	public void pointsGrowWithInstallsAndAreSpent() throws Exception {
		show();
		// After one install the test expects a balance of 10, a cost of 4 to pass, a cost of 100
		// to fail, and 6 to remain.
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.demoapp")));
		await(() -> count("install.shtml") == 1);
		assertEquals(10, AdView.inquiryInquiry(activity));
		assertTrue(AdView.costInquiry(4, activity));
		assertFalse(AdView.costInquiry(100, activity));
		assertEquals(6, AdView.getInqueryValue());
	}

	@Test
	public void pushAdPostsNotificationThatOpensItsSite() throws Exception {
		write("ads.txt", ad(2, 1, ",\"website\":\"" + base + "page.html\""));
		AdView view = show();
		NotificationManager manager = activity.getSystemService(NotificationManager.class);
		view.getPush(activity);
		// The notification must take the ad text as its title and open the ad website.
		await(() -> shadowOf(manager).size() == 1);
		assertEquals("ad 2", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
		Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(base + "page.html", open.getDataString());
		// With the ad file emptied, a second push must post nothing, leaving one notification.
		write("ads.txt");
		view.getPush(activity);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(manager).size());
	}
}
