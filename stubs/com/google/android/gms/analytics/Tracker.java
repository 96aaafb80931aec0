// Stand-in for Google Analytics' Tracker (a service, not on Maven Central): send logs the screen view.
package com.google.android.gms.analytics;

import java.util.Map;

import android.util.Log;

public class Tracker {

	private String screenName;

	public Tracker() {
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i("Tracker", "screen view: " + screenName + " " + hit);
	}
}
