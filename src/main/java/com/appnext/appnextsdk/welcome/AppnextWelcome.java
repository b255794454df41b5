/*
 * Shows a full-width overlay on the host activity's root view, holding a WebView that loads a
 * welcome page from a fixed https host. The load URL carries the placement, category, postback,
 * title and colour values, so the setters must run before load(). The page controls the overlay by
 * navigating to URLs that begin with "appnext". These are acted on only while the main WebView
 * shows an https page on that host, and can resize the overlay, query installed packages, mark the
 * page ready, open an app page in a second WebView, or close it. Store links from the second
 * WebView start DownloadService for the chosen package and open a market intent. A dimmed loading
 * mask covers the screen meanwhile. The context passed in is cast to Activity throughout, so it
 * must be one.
 */
package com.appnext.appnextsdk.welcome;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both WebViews enable JavaScript, which this annotation keeps lint from flagging.
 */
@SuppressLint("SetJavaScriptEnabled")
public class AppnextWelcome {

	/**
	 * Heights in dp for the expanded and collapsed widget, turned into pixels once in the
	 * constructor.
	 */
	final static private int OPENED = 410;
	final static private int CLOSED = 90;
	/**
	 * Duration in milliseconds of each expand or collapse animation.
	 */
	final static private int ANIMATION_LENGTH = 300;
	/**
	 * Used both to build the load URL and to check, in isWelcomePage, which page may send
	 * commands.
	 */
	final static private String WELCOME_HOST = "admin.appnext.com";

	private Context context;
	private String placementID;

	private LinearLayout widgetView;
	private WebView web;
	private WebView sideweb;
	private MyView view;

	/**
	 * True after a maximize command, so a repeated maximize or minimize does not restart the
	 * animation.
	 */
	private boolean isOpen = false;

	/**
	 * These four hold URL-encoded text from the setters, and the two colour fields hold hex digits
	 * without the leading '#'; all stay empty until set.
	 */
	private String cat = "";
	private String pbk = "";
	private String titleText = "";
	private String subTitleText = "";
	private String textColor = "";
	private String backgroundColor = "";

	/**
	 * Pixel sizes; the screen size is read again on every load() so a rotation is picked up.
	 */
	private int openedHeight, closedHeight, screenHeight, screenWidth;

	private DownloadReceiver mDownloadReceiver;
	private DownloadService mBoundService;

	/**
	 * Package name from the last "app:" command; it is set to empty when that JSON fails to parse,
	 * which skips the download service.
	 */
	private String pack;

	private RelativeLayout clickMask;

	/**
	 * A Handler made with no looper argument uses the looper of the thread that builds this
	 * object; it only schedules the load timeout.
	 */
	private Handler loadingHandler = new Handler();

	private OnWelcomeClosedInterface closeCallback;

	public AppnextWelcome(Context ctx, String placementid) {

		context = ctx;
		placementID = placementid;

		PackageManager pm = context.getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			ai = null;
		}
		// If the app's own package info cannot be found, the default title reads "Welcome to the
		// app".
		final CharSequence applicationName = ai != null ? pm.getApplicationLabel(ai) : "the app";

		setTitleText("Welcome to " + applicationName);

		setSubTitleText("People who are using this app are recommending these apps:");

		// Example: at 480 dpi the factor is 3, so 410 dp gives 1230 px and 90 dp gives 270 px.
		openedHeight = convertDpToPixel(OPENED);
		closedHeight = convertDpToPixel(CLOSED);

		widgetView = new LinearLayout(context);
		widgetView.setOrientation(LinearLayout.VERTICAL);

		web = new WebView(context);
		widgetView.addView(web);
		web.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
		// A zero height with weight 1 makes the WebView take all vertical space left in the
		// vertical LinearLayout.
		web.getLayoutParams().height = 0;
		((LinearLayout.LayoutParams) web.getLayoutParams()).weight = 1;
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url == null) {
					return false;
				}
				if (url.startsWith("appnext")) {
					// A command is swallowed without effect unless the page currently shown is the
					// welcome host over https.
					if (!isWelcomePage(view.getUrl())) {
						return true;
					}
					String act = url.substring(10);
					if (act.equals("maximize_screen")) {
						if (!isOpen) {
							Animation a = new ExpandAnimation(closedHeight, openedHeight);
							a.setDuration(ANIMATION_LENGTH);
							a.setInterpolator(new AccelerateInterpolator());
							widgetView.startAnimation(a);
							isOpen = !isOpen;
						}
					} else if (act.equals("minimize_screen")) {
						if (isOpen) {
							Animation a = new ExpandAnimation(openedHeight, closedHeight);
							a.setDuration(ANIMATION_LENGTH);
							a.setInterpolator(new AccelerateInterpolator());
							widgetView.startAnimation(a);
							isOpen = !isOpen;
						}
					} else if (act.startsWith("pid:")) {
						// Example: "pid:a.b,c.d" with only c.d installed builds "c.d,", trims the
						// trailing comma to "c.d", then calls the page's installedApps with that
						// list and whether any matching account was found.
						String pids = act.substring(4);
						String[] packs = pids.split(",");
						String installed = "";
						for (String p : packs) {
							if (isPackageExists(p)) {
								installed += p + ",";
							}
						}
						if (installed.length() > 0) {
							installed = installed.substring(0, installed.length() - 1);
						}
						String u = "javascript:(function() { installedApps('" + installed + "',"
								+ (getEmail().equals("") ? "false" : "true") + "); })()";
						view.loadUrl(u);
					} else if (act.startsWith("ready")) {
						AppnextWelcome.this.web.setVisibility(View.VISIBLE);
						loadingHandler.removeCallbacks(loadingRunnable);
					} else if (act.startsWith("app:")) {
						// The rest is JSON with "androidPackage" and "urlApp"; the URL goes to the
						// second WebView, and the mask is shown even when parsing fails.
						act = act.substring("app:".length());
						try {
							JSONObject obj = new JSONObject(act);
							pack = obj.getString("androidPackage");
							String u = obj.getString("urlApp");
							sideweb.loadUrl(u);
						} catch (JSONException e) {
							pack = "";
						}
						showClickMask();
					} else if (act.startsWith("close_appwall")) {
						// The widget is only hidden, not removed from the root view.
						widgetView.setVisibility(View.GONE);
						if (closeCallback != null) {
							closeCallback.onWelcomeClosed();
						}
					}
					return true;
				} else {
					// Any other URL is loaded in the same WebView instead of leaving the app.
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each page start queues another 8-second timeout; removeCallbacks clears every
				// queued copy, so one "ready" or error cancels them all.
				loadingHandler.postDelayed(loadingRunnable, 8000);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// A load error hides the widget and reports it as closed, just like the timeout.
				widgetView.setVisibility(View.GONE);
				loadingHandler.removeCallbacks(loadingRunnable);
				if (closeCallback != null) {
					closeCallback.onWelcomeClosed();
				}
			}

		});

		((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView()).addView(widgetView);

		// Display.getHeight/getWidth give the full display size in pixels.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();

		// Status bar height, left at 0 when the window is fullscreen or the platform dimension is
		// not found.
		int result = 0;
		if ((((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
			int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = context.getResources().getDimensionPixelSize(resourceId);
			}
		}

		((FrameLayout.LayoutParams) widgetView.getLayoutParams()).gravity = Gravity.TOP;
		((ViewGroup.MarginLayoutParams) widgetView.getLayoutParams()).setMargins(0, result, 0, 0);
		// The widget fills the screen below the status bar, pushed down by a top margin of the
		// same height.
		widgetView.getLayoutParams().height = screenHeight - result;
		widgetView.getLayoutParams().width = screenWidth;

		// A zero-size view whose only job is to catch configuration changes and reload the page.
		view = new MyView(context);
		widgetView.addView(view);
		view.getLayoutParams().width = 0;
		view.getLayoutParams().height = 0;
		// Kept hidden until the page sends "ready".
		web.setVisibility(View.INVISIBLE);

		sideweb = new WebView(context);

		sideweb.getSettings().setJavaScriptEnabled(true);

		sideweb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url == null) {
					return false;
				}
				if (url.startsWith("https://play.google.com/store/apps/")) {
					url = url.replace("https://play.google.com/store/apps/", "market://");
				}

				if (url.startsWith("market://")) {

					// Only with a package from an "app:" command; the receiver is made once and
					// reused for later downloads.
					if (pack != null && !pack.equals("")) {
						Intent service = new Intent(context, DownloadService.class);
						service.putExtra("added_info", DownloadService.ADD_PACK);
						service.putExtra("package", pack);
						if (mDownloadReceiver == null) {
							mDownloadReceiver = new DownloadReceiver(new Handler());
						}
						service.putExtra("receiver", mDownloadReceiver);
						context.bindService(service, mConnection, Context.BIND_AUTO_CREATE);
						context.startService(service);
					}

					// The mask is removed before the store opens so it is gone when the user
					// returns.
					hideClickMask();
					openMarket(url);
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});

	}

	/**
	 * Holds the service instance only while bound; the disconnect callback clears it.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			mBoundService = ((DownloadService.LocalBinder) service).getService();
		}

		public void onServiceDisconnected(ComponentName className) {
			mBoundService = null;
		}
	};

	/**
	 * Any exception here is ignored, for example when the service was never bound and
	 * mBoundService is null, so super.finalize still runs.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			context.unbindService(mConnection);
			mBoundService.stopSelf();
			context = null;
		} catch (Exception e) {
		}
		super.finalize();
	}

	/**
	 * Builds the welcome URL from the stored fields and loads it; placementID is inserted as
	 * given, while the other values were encoded by their setters.
	 */
	public void load() {

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();

		int result = 0;
		if ((((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
			int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = context.getResources().getDimensionPixelSize(resourceId);
			}
		}

		float height = (screenHeight - result) / context.getResources().getDisplayMetrics().density;

		if (height > OPENED) {
		}

		// Example: a default title for an app labelled "Notes" is sent as
		// "title=Welcome+to+Notes", since URLEncoder turns spaces into '+'.
		String url = "https://" + WELCOME_HOST + "/welcomesdk/index.html?id=" + placementID + "&cat=" + cat + "&pbk="
				+ pbk + "&title=" + titleText + "&tstitle=" + subTitleText + "&bgc=" + backgroundColor + "&ctitle="
				+ textColor;

		web.loadUrl(url);
		// Hidden again on every reload until the page reports ready.
		web.setVisibility(View.INVISIBLE);

	}

	public void setPlacementID(String placementID) {
		this.placementID = placementID;
	}

	/**
	 * A null category becomes empty; the value is UTF-8 URL-encoded and only takes effect on the
	 * next load().
	 */
	public void setCategories(String category) {
		if (category == null) {
			category = "";
		}
		try {
			category = URLEncoder.encode(category, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("appnext widget", "Category encoding error, please check your parameters.");
			category = "";
		}
		this.cat = category;
	}

	/**
	 * Same null handling and encoding as the category, for the postback value.
	 */
	public void setPostback(String pbk) {
		if (pbk == null) {
			pbk = "";
		}
		try {
			pbk = URLEncoder.encode(pbk, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("appnext widget", "Postback encoding error, please check your parameters.");
			pbk = "";
		}
		this.pbk = pbk;
	}

	/**
	 * The colour must not be null; "ff0000" becomes "#ff0000", passes parseColor, and is stored as
	 * "ff0000", while an invalid colour leaves the previous value.
	 */
	public void setTextColor(String color) {
		if (!color.startsWith("#")) {
			color = "#" + color;
		}
		try {
			Color.parseColor(color);
			this.textColor = color.substring(1);
		} catch (Exception e) {
			Log.e("appnext widget", "Invalid color error, please check your parameters.");
		}
	}

	public void setBackgroundColor(String color) {
		if (!color.startsWith("#")) {
			color = "#" + color;
		}
		try {
			Color.parseColor(color);
			this.backgroundColor = color.substring(1);
		} catch (Exception e) {
			Log.e("appnext widget", "Invalid color error, please check your parameters.");
		}
	}

	/**
	 * Null becomes empty, and the encoded text replaces the default title built in the
	 * constructor.
	 */
	public void setTitleText(String titleText) {
		if (titleText == null) {
			titleText = "";
		}
		try {
			titleText = URLEncoder.encode(titleText, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("appnext widget", "Title text encoding error, please check your parameters.");
			titleText = "";
		}
		this.titleText = titleText;
	}

	public void setSubTitleText(String subTitleText) {
		if (subTitleText == null) {
			subTitleText = "";
		}
		try {
			subTitleText = URLEncoder.encode(subTitleText, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("appnext widget", "Sub title text encoding error, please check your parameters.");
			subTitleText = "";
		}
		this.subTitleText = subTitleText;
	}

	public void setOnCloseCallback(OnWelcomeClosedInterface closeCallback) {
		this.closeCallback = closeCallback;
	}

	/**
	 * Scales by densityDpi/160 and truncates toward zero, so fractional pixels are dropped.
	 */
	private int convertDpToPixel(float dp) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	/**
	 * Animates the widget's height between two pixel values, using the margin to pin its bottom
	 * edge.
	 */
	private class ExpandAnimation extends Animation {
		private final int mStartHeight;
		private final int mDeltaHeight;

		public ExpandAnimation(int startHeight, int endHeight) {
			mStartHeight = startHeight;
			mDeltaHeight = endHeight - startHeight;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			ViewGroup.LayoutParams lp = widgetView.getLayoutParams();
			// Example: from 270 to 1230 px at interpolated time 0.5 gives 750 px, with a top
			// margin of screenHeight minus 750.
			lp.height = (int) (mStartHeight + mDeltaHeight * interpolatedTime);
			((ViewGroup.MarginLayoutParams) widgetView.getLayoutParams()).setMargins(0, screenHeight - lp.height, 0, 0);
			widgetView.setLayoutParams(lp);
		}

		@Override
		public boolean willChangeTransformationMatrix() {
			return true;
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}

	/**
	 * NEW_TASK starts the store as its own task, separate from the host activity.
	 */
	private void openMarket(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Reloads the page so the screen size is read again after a rotation or other configuration
	 * change.
	 */
	private void configurationChanged() {
		load();
	}

	private class MyView extends View {
		public MyView(Context context) {
			super(context);
		}

		@Override
		protected void onConfigurationChanged(Configuration newConfig) {
			configurationChanged();
			super.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Passed to DownloadService with each request; results are only handed to the base class, so
	 * nothing here reacts to them.
	 */
	private class DownloadReceiver extends ResultReceiver {
		public DownloadReceiver(Handler handler) {
			super(handler);
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			super.onReceiveResult(resultCode, resultData);
		}
	}

	/**
	 * True only for an https URL on the welcome host, with both compared case-insensitively; a
	 * null URL gives false.
	 */
	private boolean isWelcomePage(String pageUrl) {
		if (pageUrl == null) {
			return false;
		}
		Uri uri = Uri.parse(pageUrl);
		return "https".equalsIgnoreCase(uri.getScheme()) && WELCOME_HOST.equalsIgnoreCase(uri.getHost());
	}

	/**
	 * A package counts as installed when the package manager can find its info.
	 */
	private boolean isPackageExists(String targetPackage) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * Timeout action, posted through the activity's UI thread: hides the widget and reports it
	 * closed.
	 */
	private Runnable loadingRunnable = new Runnable() {
		@Override
		public void run() {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					widgetView.setVisibility(View.GONE);
					if (closeCallback != null) {
						closeCallback.onWelcomeClosed();
					}
				}
			});
		}
	};

	/**
	 * Removing the children matters, because showClickMask rebuilds the mask only when it has
	 * none.
	 */
	void hideClickMask() {
		if (clickMask != null) {
			clickMask.removeAllViews();
			((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView()).removeView(clickMask);
		}
	}

	/**
	 * Covers the screen with a dimmed, tap-absorbing layer showing a looping loader and a message,
	 * then removes it after 10 seconds.
	 */
	void showClickMask() {

		if (clickMask == null) {
			clickMask = new RelativeLayout(context);
		}

		// A mask that still has children is already showing, so a second "app:" command does
		// nothing.
		if (clickMask.getChildCount() > 0) {
			return;
		}

		PaintDrawable p = new PaintDrawable();
		p.getPaint().setColor(Color.parseColor("#99000000"));
		clickMask.setBackgroundDrawable(p);

		if (clickMask.getParent() != null) {
			((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView()).removeView(clickMask);
		}

		((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView()).addView(clickMask);
		clickMask.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		clickMask.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

		ImageView loadingImage = new ImageView(context);
		AnimationDrawable a = new AnimationDrawable();
		// Frames 1 to 9 load "loader0001.png" to "loader0009.png" and 10 to 25 load
		// "loader0010.png" to "loader0025.png"; at 50 ms each, a loop takes 1.25 s.
		for (int i = 1; i <= 25; i++) {
			Drawable frame = null;
			if (i < 10) {
				frame = getImageDrawable("loader000" + i + ".png");
			} else {
				frame = getImageDrawable("loader00" + i + ".png");
			}
			final int duration = 50;
			a.addFrame(frame, duration);
		}
		loadingImage.setImageDrawable(a);
		a.setOneShot(false);
		a.start();

		clickMask.addView(loadingImage);
		((RelativeLayout.LayoutParams) loadingImage.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// The ids let the ABOVE rule below place the image over the message.
		loadingImage.setId(8385);
		loadingImage.getLayoutParams().width = convertDpToPixel(195);
		loadingImage.getLayoutParams().height = convertDpToPixel(84);

		clickMask.setVisibility(View.GONE);
		// An empty click listener still consumes taps, so nothing under the mask receives them.
		clickMask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		TextView message = new TextView(context);
		message.setText("Opening Play Store...");
		message.setTextColor(Color.WHITE);
		message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		message.setId(8387);
		clickMask.addView(message);
		((RelativeLayout.LayoutParams) message.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		clickMask.setVisibility(View.VISIBLE);
		((RelativeLayout.LayoutParams) loadingImage.getLayoutParams()).addRule(RelativeLayout.ABOVE, message.getId());

		// The mask is removed after 10 seconds even if the store never opens.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				hideClickMask();
			}
		}, 10000);
	}

	private Drawable getImageDrawable(String name) {
		// Frames are read from the classpath, not from Android resources.
		InputStream is = this.getClass().getResourceAsStream("/com/appnext/appnextsdk/imgs/" + name);
		final Resources resources = context.getResources();
		BitmapDrawable bd = new BitmapDrawable(resources, is);
		// The frame is decoded whole, so the stream is done with.
		try {
			is.close();
		} catch (Exception e) {
		}
		return bd.getCurrent();
	}

	/**
	 * Returns the first email-shaped account name of the first account type, then of the second
	 * type, or empty when none match or the account list cannot be read; callers only test it for
	 * emptiness.
	 */
	private String getEmail() {
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = null;
		try {
			accounts = AccountManager.get(context).getAccounts();
		} catch (Exception e) {
		}
		if (accounts == null) {
			return "";
		}
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches() && account.type.equals("com.google")) {
				return account.name;
			}
		}
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches() && account.type.equals("com.android.email")) {
				return account.name;
			}
		}
		return "";
	}

}
