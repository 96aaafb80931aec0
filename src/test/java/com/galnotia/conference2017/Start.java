/*
 * Not run as a regular test. It builds the app state from scratch, opens one chosen screen, prints
 * its texts and saves a screenshot of it. insightApp always runs first, so that the database and
 * seed images exist before any other activity is built from command-line extras.
 */
package com.galnotia.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the start. Launches insightApp on a fresh data folder (the CMS stand-in up; the chat
 * server comes from servers.sh), then the activity named by -Dactivity with -Dextras
 * (name=value,...; "i:" before a value makes it an int), prints the texts its screen shows and
 * writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

	@Test
	public void run() throws Exception {
		deleteTree(new File("data"));
		Activity shown = start(insightApp.class);
		// The seed images arrive in the background: wait until the data folder stops growing.
		int files = -1;
		// Polls until the file count in DATA is unchanged across one 500 ms round. Starting files
		// at -1 forces at least one round.
		while (files != new File(DATA).list().length) {
			files = new File(DATA).list().length;
			waitFor(() -> true);
			Thread.sleep(500);
		}
		String name = System.getProperty("activity", "insightApp");
		if (!name.equals("insightApp")) {
			// The name is prefixed with the app's package. A class that is not an Activity makes
			// asSubclass throw ClassCastException.
			Class<? extends Activity> cls = Class.forName("com.galnotia.conference2017." + name).asSubclass(Activity.class);
			Intent i = new Intent(app, cls);
			// Pairs without "=" are skipped, including the empty default. Splitting with a limit
			// of 2 lets values contain "=". For example, "search=i:1,title=Speakers" gives an int
			// 1 and a string.
			for (String pair : System.getProperty("extras", "").split(",")) {
				if (pair.contains("=")) {
					String[] kv = pair.split("=", 2);
					if (kv[1].startsWith("i:")) {
						// A non-numeric value after "i:" throws NumberFormatException.
						i.putExtra(kv[0], Integer.parseInt(kv[1].substring(2)));
					} else {
						i.putExtra(kv[0], kv[1]);
					}
				}
			}
			shown = Robolectric.buildActivity(cls, i).setup().get();
		}
		waitFor(() -> true);
		View screen = shown.getWindow().getDecorView();
		// The window is measured and laid out at exactly 1080×1920 before texts are read and
		// drawn, so the screenshot matches the bitmap size.
		screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 1080, 1920);
		System.out.println("=== " + name + " shows:");
		for (String text : texts(screen)) {
			System.out.println(text);
		}
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target folder must already exist; otherwise opening the stream throws.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("=== screenshot: target/screen.png");
	}
}
