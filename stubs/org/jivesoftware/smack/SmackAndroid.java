// Stand-in for SmackAndroid, the one class of Smack's Android build that smack 3.2.1 lacks (not on Maven Central).
// Smack 3.2.1 needs no Android setup, so init does nothing.
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {

	public static SmackAndroid init(Context ctx) {
		return new SmackAndroid();
	}
}
