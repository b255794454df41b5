// Stand-in for the Appnext ad service: it fetches no ads and reaches no network. showBubble shows a
// plain notice where the ad bubble would be.
package com.appnext.appnextsdk;

import android.app.Activity;
import android.widget.Toast;

public class Appnext {

	private Activity activity;
	private String appID;

	public Appnext(Activity activity) {
		this.activity = activity;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public void showBubble() {
		Toast.makeText(activity, "Appnext bubble " + appID, Toast.LENGTH_LONG).show();
	}
}
