/* Stand-in for the AdMob SDK's InterstitialAd: no ad server, so a request loads at once; logged as "Ads". */
package com.google.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {

	private final String adUnitId;
	private boolean ready;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "request " + adUnitId);
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		Log.i("Ads", "show " + adUnitId);
		ready = false;
	}
}
