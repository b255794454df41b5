/*
 * Tests the welcome widget that MainActivity lays over its screen: a web view that loads the
 * widget's page and acts on the custom-scheme links that page sends. The first test checks that
 * the widget stays hidden until ready, reports which named packages are installed, and closes only
 * from its own page. The second follows an app link through a side web view to the store and the
 * download service, which reports once the package appears and launches it if it has a launcher.
 */
package com.brilevel.video_player_for_android;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.appnext.appnextsdk.welcome.DownloadService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowPackageManager;

public class WelcomeTest extends AppTestBase {

	/**
	 * Tests compare loaded addresses by this prefix.
	 */
	private static final String PAGE = "https://admin.appnext.com/welcomesdk/index.html?id=YOUR_APPNEXT_WELCOME_ID&";

	/**
	 * Depth-first search for the first WebView in a view tree; null when there is none.
	 */
	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView web = findWebView(((ViewGroup) view).getChildAt(i));
				if (web != null) {
					return web;
				}
			}
		}
		return null;
	}

	private static ShadowPackageManager packages() {
		return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
	}

	private static void install(String name) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		packages().installPackage(info);
	}

	@Test
	public void theWidgetLoadsItsPageAndObeysThatPageAlone() {
		start();
		WebView web = findWebView(main.getWindow().getDecorView());
		// The web view's parent is the widget container, whose visibility closing changes.
		View widget = (View) web.getParent();
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(PAGE));
		// Hidden until the page reports ready.
		assertEquals(View.INVISIBLE, web.getVisibility());

		client.shouldOverrideUrlLoading(web, "appnext://ready");
		assertEquals(View.VISIBLE, web.getVisibility());

		install("b");
		// Of the packages a and b, only b is installed, so only b is named in the script sent back
		// to the page.
		client.shouldOverrideUrlLoading(web, "appnext://pid:a,b");
		assertEquals("javascript:(function() { installedApps('b',false); })()", shadowOf(web).getLastLoadedUrl());

		final boolean[] closed = {false};
		main.appnextWelcome.setOnCloseCallback(() -> closed[0] = true);
		// Away from the widget's page, the close link is ignored: no callback fires and the widget
		// stays visible.
		web.loadUrl("https://example.com/");
		client.shouldOverrideUrlLoading(web, "appnext://close_appwall");
		assertFalse(closed[0]);
		assertEquals(View.VISIBLE, widget.getVisibility());

		web.loadUrl(PAGE);
		// From its own page, the same link calls the callback and removes the widget with GONE.
		client.shouldOverrideUrlLoading(web, "appnext://close_appwall");
		assertTrue(closed[0]);
		assertEquals(View.GONE, widget.getVisibility());
	}

	@Test
	public void theStoreLinkOpensTheStoreAndTheServiceLaunchesTheAppOnceInstalled() throws Exception {
		// The service is created and its binder registered up front, so a bind to DownloadService
		// during the flow reaches this instance.
		IntentServiceController<DownloadService> downloads = Robolectric.buildIntentService(DownloadService.class, new Intent()).create();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), downloads.get().onBind(null));
		start();
		WebView web = findWebView(main.getWindow().getDecorView());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"appnext://app:{\"androidPackage\":\"x.y\",\"urlApp\":\"https://admin.appnext.com/click\"}");
		// sideweb is private, so reflection fetches the side web view that loaded the app's click
		// address.
		Field field = main.appnextWelcome.getClass().getDeclaredField("sideweb");
		field.setAccessible(true);
		WebView side = (WebView) field.get(main.appnextWelcome);
		assertEquals("https://admin.appnext.com/click", shadowOf(side).getLastLoadedUrl());

		// A store page address on the side view becomes a market intent for the same id and starts
		// the download service for that package.
		shadowOf(side).getWebViewClient().shouldOverrideUrlLoading(side, "https://play.google.com/store/apps/details?id=x.y");
		assertEquals("market://details?id=x.y", shadowOf(main).getNextStartedActivity().getDataString());
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		assertEquals("x.y", service.getStringExtra("package"));

		final List<Integer> results = new ArrayList<Integer>();
		// Collects each result code the service sends.
		service.putExtra("receiver", new ResultReceiver(null) {
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				results.add(resultCode);
			}
		});
		// Each intent is handled on the service's own thread, which ends with the service.
		Field looper = IntentService.class.getDeclaredField("mServiceLooper");
		looper.setAccessible(true);
		Looper worker = (Looper) looper.get(downloads.get());
		downloads.getIntent().putExtras(service);
		// Idling the worker looper runs the handling of this request.
		downloads.get().onStartCommand(downloads.getIntent(), 0, 1);
		shadowOf(worker).idle();
		// A second request for x.z, keeping the same receiver.
		downloads.getIntent().putExtra("package", "x.z");
		downloads.get().onStartCommand(downloads.getIntent(), 0, 2);
		shadowOf(worker).idle();
		downloads.destroy();

		install("x.z");
		// x.z is now installed but has no launcher activity: one START_APP arrives and nothing is
		// started.
		shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(asList(DownloadService.START_APP), results);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		ComponentName launcher = new ComponentName("x.y", "x.y.Main");
		// x.y gets a launcher activity, so the second START_APP comes with a launch of that
		// component.
		install("x.y");
		packages().addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packages().addIntentFilterForActivity(launcher, filter);
		shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(asList(DownloadService.START_APP, DownloadService.START_APP), results);
		assertEquals(launcher, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
	}
}
