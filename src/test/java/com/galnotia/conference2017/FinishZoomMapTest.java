/*
 * Exercises three separate pieces: the finish screen's image and its timed hand-off to the home
 * screen, the Zoom view's centred drawable and its D-pad resizing, and the row views that
 * MyMapAdapter builds. Each test sets up its own state. The two static helpers build
 * MapListingSearch rows and read a TextView's text out of a row view.
 */
package com.galnotia.conference2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;

/** SponsorScreenFinish, the Zoom view and MyMapAdapter. */
public class FinishZoomMapTest extends AppTestBase {

	@Test
	public void sponsorScreenFinishShowsItsImageThenOpensHomeAfterThreeSeconds() throws Exception {
		// The PNG is written into DATA before the activity starts, and the "floorplan" extra names
		// only the file. The width and height asserts then show that the bitmap was decoded from
		// that file at its 37×23 size.
		ImageIO.write(new BufferedImage(37, 23, BufferedImage.TYPE_INT_RGB), "png", new File(DATA + "plan.png"));
		SponsorScreenFinish a = start(SponsorScreenFinish.class, "floorplan", "plan.png");
		Drawable d = ((ImageView) a.findViewById(R.id.floorplanImage)).getDrawable();
		assertEquals(37, ((BitmapDrawable) d).getBitmap().getWidth());
		assertEquals(23, ((BitmapDrawable) d).getBitmap().getHeight());

		// The two idle steps straddle three seconds. After 2900 ms nothing has been started and
		// the activity is still open. After 3100 ms in all, the next activity must be insightApp
		// and this one must be finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(next(a));
		assertFalse(a.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("insightApp", next(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void zoomDrawsTopbarCentredDpadResizesItNeverBelowTwentyPixelsAndOtherKeysPass() throws Exception {
		Zoom z = new Zoom(app);
		// Measuring and laying out at exactly 400×400 gives the view a known size, so the expected
		// bounds can be worked out: a 200-pixel square centred in 400 pixels is (100,100,300,300).
		z.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		z.layout(0, 0, 400, 400);
		// The field is read by reflection. Comparing constant states rather than instances checks
		// that the drawable comes from R.drawable.topbar, because drawables loaded from the same
		// resource share one constant state.
		Field f = Zoom.class.getDeclaredField("image");
		f.setAccessible(true);
		Drawable image = (Drawable) f.get(z);
		assertSame(app.getResources().getDrawable(R.drawable.topbar).getConstantState(), image.getConstantState());
		Canvas c = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));

		// Bounds are only asserted after a draw call, which is where the test expects them to be
		// set.
		z.draw(c);
		assertEquals(new Rect(100, 100, 300, 300), image.getBounds());
		// One DPAD_UP grows the square by 10 pixels on every side (220 wide), and the DPAD_DOWN
		// that follows undoes it.
		z.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		z.draw(c);
		assertEquals(new Rect(90, 90, 310, 310), image.getBounds());
		z.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		z.draw(c);
		assertEquals(new Rect(100, 100, 300, 300), image.getBounds());
		// Twelve more DPAD_DOWN presses would take the width from 200 down by 240. After nine
		// presses it reaches 20 pixels, and the last three leave it there, giving
		// (190,190,210,210).
		for (int i = 0; i < 12; i++) {
			z.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		}
		z.draw(c);
		assertEquals(new Rect(190, 190, 210, 210), image.getBounds());
		// BACK is not consumed, so dispatchKeyEvent returns false and the key goes on to other
		// handlers.
		assertFalse(z.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	/**
	 * Sets only the four fields the adapter test reads. The adapter shows name, company, position
	 * and id in infoText, link, infoDescription and ID respectively.
	 */
	static MapListingSearch row(int id, String name, String company, String position) {
		MapListingSearch m = new MapListingSearch();
		m.setContactID(id);
		m.setName(name);
		m.setCompany(company);
		m.setPosition(position);
		return m;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void mapAdapterShowsARowPerEntryAndHighlightsNegativeIds() {
		ArrayList<MapListingSearch> rows = new ArrayList<MapListingSearch>();
		rows.add(row(301, "GeoBooks Publishing", "Stand 4", "Books"));
		rows.add(row(-1, "Main Hall", "Hall", "Ground floor"));
		MyMapAdapter adapter = new MyMapAdapter(app, rows);
		assertEquals(2, adapter.getCount());

		ListView parent = new ListView(app);
		View plain = adapter.getView(0, null, parent);
		assertEquals("GeoBooks Publishing", text(plain, R.id.infoText));
		assertEquals("Stand 4", text(plain, R.id.link));
		assertEquals("Books", text(plain, R.id.infoDescription));
		assertEquals("301", text(plain, R.id.ID));
		// A non-negative id leaves the row with no background at all, and all three image views
		// stay GONE.
		assertNull(plain.getBackground());
		assertEquals(View.GONE, plain.findViewById(R.id.profileImage).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.agendaImg).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.agendaImgOn).getVisibility());

		View high = adapter.getView(1, null, parent);
		assertEquals("Main Hall", text(high, R.id.infoText));
		assertEquals("-1", text(high, R.id.ID));
		// The highlighted row for the negative id gets a ColorDrawable of exactly 0xFFDDE6EE.
		assertEquals(0xFFDDE6EE, ((ColorDrawable) high.getBackground()).getColor());
	}
}
