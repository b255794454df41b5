// Stand-in for the StartApp ad service's start: it registers nothing and reaches no network.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

	public static void init(Activity activity, String devId, String appId, boolean returnAds) {
	}
}
