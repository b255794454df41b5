// Stand-in for the StartApp ad service: it shows no ads and reaches no network.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
