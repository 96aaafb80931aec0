/*
 * Base for Robolectric tests. Once per class it starts CmsServer. Before each test it deletes the
 * relative "data" folder and rebuilds the database from the asset through
 * insightApp.buildDatabase, so every test starts from the same rows. Helpers launch activities
 * with extras, pump the main looper until background work is done, and read back started Intents,
 * dialogs, toasts and on-screen texts.
 */
package com.galnotia.conference2017;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import cms.CmsServer;

/** Shared set-up: the CMS stand-in running, and a fresh data folder holding the seed database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * A relative path whose top folder is "data", which freshData deletes, so nothing from an
	 * earlier test survives.
	 */
	static final String DATA = "data/data/com.galnotia.conference2017/";

	protected Application app;

	@BeforeClass
	public static void startCms() throws IOException {
		CmsServer.start();
	}

	@Before
	public void freshData() {
		app = RuntimeEnvironment.getApplication();
		deleteTree(new File("data"));
		insightApp.buildDatabase(app, DATA);
	}

	/** Runs r with the CMS stand-in stopped, so that requests to it fail, then starts it again. */
	static void withCmsDown(Runnable r) throws IOException {
		CmsServer.stop();
		try {
			r.run();
		} finally {
			// Restarts the server even when r throws, for instance an AssertionError, so later
			// tests still find it running.
			CmsServer.start();
		}
	}

	/**
	 * Children go first, because File.delete fails on a non-empty folder. A missing file has null
	 * children, and its delete does nothing.
	 */
	static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}

	/** An Intent for cls with extras given as name, value pairs (String or Integer values). */
	protected Intent intent(Class<?> cls, Object... extras) {
		Intent i = new Intent(app, cls);
		// Steps by two: extras[k] is the name and extras[k+1] its value. Example: ("search", "0",
		// "n", 3) puts the String "0" and the int 3. Any value that is not an Integer is cast to
		// String.
		for (int k = 0; k < extras.length; k += 2) {
			Object v = extras[k + 1];
			if (v instanceof Integer) {
				i.putExtra((String) extras[k], (Integer) v);
			} else {
				i.putExtra((String) extras[k], (String) v);
			}
		}
		return i;
	}

	/** Launches cls (created, started, resumed and visible) with the given extras. */
	protected <T extends Activity> T start(Class<T> cls, Object... extras) {
		return Robolectric.buildActivity(cls, intent(cls, extras)).setup().get();
	}

	/** Runs the main looper until cond holds, for at most 10 s (background tasks and servers). */
	protected static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		// Each round drains the tasks queued on the main looper, such as onPostExecute, then
		// sleeps 20 ms so background threads can progress. The final idle runs whatever the
		// condition's last change queued.
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The class name of the next Activity that a started. */
	protected static String next(Activity a) {
		// getNextStartedActivity removes the Intent from the queue, so a second call sees the next
		// one, or null.
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : name(i);
	}

	protected static String name(Intent i) {
		// Strips everything up to the last dot, so "com.x.insightApp" and ".insightApp" both give
		// "insightApp".
		return i.getComponent().getShortClassName().replaceFirst("^.*\\.", "");
	}

	/** Taps a button of the dialog now shown (its listener runs on the main looper). */
	protected static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void tap(ListView lv, int p) {
		// Passes null as the row view, so only the position and the id reach the listener.
		lv.performItemClick(null, p, p);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts of the visible TextViews and WebViews under v, in layout order. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// An invisible or gone view hides its whole subtree, so its children are not visited.
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof WebView) {
			ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) v).getLastLoadDataWithBaseURL();
			String url = shadowOf((WebView) v).getLastLoadedUrl();
			// A page loaded as data is reduced to its text by turning tags into spaces and
			// collapsing whitespace. Otherwise the last loaded URL is reported, or "null" if none
			// was loaded.
			out.add(page != null ? page.data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim() : String.valueOf(url));
		}
		if (v instanceof ViewGroup) {
			for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(c)));
			}
		}
		return out;
	}
}
