/*
 * Drives the sponsor grid, the sponsor pager, contact scanning and upload, and the feedback screen
 * through Robolectric. The tests check the Intents each screen starts, the rows written to
 * checklist.sqlite and the forms posted to CmsServer. Before each test the six sponsor images are
 * rewritten as PNGs of width 10 to 15, so shown can tell which file an ImageView displays. Scans
 * are fed through onActivityResult, dialogs are driven through the latest AlertDialog, and failing
 * uploads run inside withCmsDown. Asynchronous results are awaited with waitFor before assertions.
 */
package com.galnotia.conference2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dm.zbar.android.scanner.ZBarConstants;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import cms.CmsServer;

public class ExhibitorTest extends AppTestBase {

	/**
	 * The index order matters: images() gives entry k the width 10 + k, and shown maps a width
	 * back to this index.
	 */
	static final String[] IMAGES = { "terramaps-logo.png", "skyview-logo.png", "atlas-logo.png",
			"terramaps-banner.png", "skyview-banner.png", "atlas-banner.png" };

	/** The seed images all share their size, so each gets its own width (10 + index) to tell them apart. */
	@Before
	public void images() throws IOException {
		for (int k = 0; k < IMAGES.length; k++) {
			try (FileOutputStream out = new FileOutputStream(DATA + IMAGES[k])) {
				// A height of 1 keeps the files tiny. The quality argument has no effect on
				// lossless PNG.
				Bitmap.createBitmap(10 + k, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	/** The cls Activity that a started, created and shown from a's Intent. */
	static <T extends Activity> T opened(Activity a, Class<T> cls) {
		// Consumes the next started Intent, so call it once per screen launched. A wrong screen
		// fails the class-name check before setup drives the Activity through its lifecycle with
		// that Intent.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	static String shown(Drawable d) {
		// Reverses the width encoding: a 12-pixel-wide bitmap maps to IMAGES[2]. A null drawable
		// gives null instead of failing.
		return d == null ? null : IMAGES[((BitmapDrawable) d).getBitmap().getWidth() - 10];
	}

	static String query(String sql) {
		// Uses its own read-only handle, so it sees what the app has written to the file. Each row
		// becomes comma-joined columns ending in ';', with NULL rendered as "null"; for example,
		// two one-column rows give "1001;1002;", and no rows give "".
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DATA + "checklist.sqlite", null, SQLiteDatabase.OPEN_READONLY);
		StringBuilder s = new StringBuilder();
		try (Cursor c = db.rawQuery(sql, null)) {
			while (c.moveToNext()) {
				for (int k = 0; k < c.getColumnCount(); k++) {
					s.append(k == 0 ? "" : ",").append(c.getString(k));
				}
				s.append(";");
			}
		}
		db.close();
		return s.toString();
	}

	static List<Map<String, String>> posts(String path) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (CmsServer.Received r : CmsServer.received()) {
			// Keeps arrival order, so index before picks the first post made after the count was
			// taken.
			if (r.path.equals("/device/api/" + path)) {
				out.add(r.form);
			}
		}
		return out;
	}

	static void scan(ExhibitorListing a, String data) {
		// Calls onActivityResult directly with RESULT_OK and the text under SCAN_RESULT, without
		// starting a scanner.
		a.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra(ZBarConstants.SCAN_RESULT, data));
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	/** Types the email into the Send dialog and taps OK. */
	static void enterEmail(String email) {
		((EditText) shadowOf(dialog()).getView()).setText(email);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
	}

	static void swipe(View v, float fromX, float toX) {
		// All three events share one down time at a fixed y of 100, with a midpoint move, so 250
		// to 50 is a leftward drag and 50 to 250 a rightward one.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void gridShowsSponsorGraphicsInOrderAndTapOpensSponsorScreenAtThatRow() {
		ExhibitorListing a = start(ExhibitorListing.class);
		// The adapter follows getExhibitors order: position p shows logo IMAGES[p]. Tapping
		// position 1 passes the position, the banner name and the link of that row.
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		ListAdapter ad = grid.getAdapter();
		assertEquals(3, ad.getCount());
		for (int p = 0; p < 3; p++) {
			assertEquals(IMAGES[p], shown(((ImageView) ad.getView(p, null, grid)).getDrawable()));
		}
		grid.performItemClick(null, 1, 1);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(SponsorScreen.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("position", -1));
		assertEquals("skyview-banner.png", i.getStringExtra("image"));
		assertEquals("https://www.example.com/skyview", i.getStringExtra("link"));
	}

	@Test
	public void sponsorScreenSwipesWrapAtBothEndsTweetShownLinkAndBackToGrid() {
		ExhibitorListing a = start(ExhibitorListing.class);
		((GridView) a.findViewById(R.id.gridview)).performItemClick(null, 2, 2);
		// Opens on the last sponsor (position 2). A left swipe wraps to the first, a right swipe
		// from the first wraps back to the last, and another right swipe steps to the middle. The
		// tweet button always sends the link of the banner shown.
		SponsorScreen s = opened(a, SponsorScreen.class);
		ImageView img = (ImageView) s.findViewById(R.id.floorplanImage);
		assertEquals("atlas-banner.png", shown(img.getDrawable()));
		String[] expect = { "terramaps-banner.png", "terramaps", "atlas-banner.png", "atlaspress",
				"skyview-banner.png", "skyview" };
		float[][] moves = { { 250, 50 }, { 50, 250 }, { 50, 250 } }; // left from the last, right from the first, right
		for (int k = 0; k < 3; k++) {
			swipe(img, moves[k][0], moves[k][1]);
			assertEquals(expect[2 * k], shown(img.getDrawable()));
			s.findViewById(R.id.tweetButton).performClick();
			Intent i = shadowOf(s).getNextStartedActivity();
			assertEquals(whatsOn.class.getName(), i.getComponent().getClassName());
			assertEquals("twitter", i.getStringExtra("id"));
			assertEquals("https://www.example.com/" + expect[2 * k + 1], i.getStringExtra("link"));
		}
		// Back starts the grid again and finishes this screen rather than simply returning.
		s.findViewById(R.id.backButton).performClick();
		assertEquals("ExhibitorListing", next(s));
		assertTrue(s.isFinishing());
	}

	@Test
	public void scannedContactIsStoredWithEmptyFieldsKeptThenGridRelaunched() {
		ExhibitorListing a = start(ExhibitorListing.class);
		// The text is split on '^' with empty fields kept. The leading caret gives an empty field0
		// and the double caret an empty field2, and fields 5 to 12, not supplied, stay NULL.
		scan(a, "^Ann Lee^^GeoCorp^ann@geo.example");
		assertEquals(",Ann Lee,,GeoCorp,ann@geo.example,null,null,null,null,null,null,null,null;",
				query("SELECT field0,field1,field2,field3,field4,field5,field6,field7,field8,field9,field10,field11,field12 FROM exhibitors"));
		assertEquals("The contact has been saved.", toast());
		// Saving relaunches the grid and finishes the current instance. The new grid still shows
		// three sponsors, so stored contacts do not change it.
		assertEquals("ExhibitorListing", next(a));
		assertTrue(a.isFinishing());
		ExhibitorListing again = start(ExhibitorListing.class);
		assertEquals(3, ((GridView) again.findViewById(R.id.gridview)).getAdapter().getCount());
	}

	@Test
	public void sendContactsPostsEmailAppIdAndScannedPayload() {
		// Only fields 0, 1, 2, 8, 6, 5 and 7 are sent, in that order, with each contact wrapped in
		// '|'. The second scan's empty field1 stays empty between carets, and fields 9 to 12 are
		// never sent.
		scan(start(ExhibitorListing.class), "a0^a1^a2^a3^a4^a5^a6^a7^a8^a9^a10^a11^a12");
		scan(start(ExhibitorListing.class), "b0^^b2^b3^b4^b5^b6^b7^b8");
		ExhibitorListing a = start(ExhibitorListing.class);
		// Counting first lets the test pick out its own post even when earlier posts to this path
		// are still recorded.
		int before = posts("exhibitor-contacts").size();
		a.findViewById(R.id.send).performClick();
		enterEmail("me@example.org");
		waitFor(() -> posts("exhibitor-contacts").size() > before);
		Map<String, String> f = posts("exhibitor-contacts").get(before);
		assertEquals("me@example.org", f.get("email"));
		assertEquals("YOUR_APP_ID", f.get("AppID"));
		assertEquals("|a0^a1^a2^a8^a6^a5^a7|b0^^b2^b8^b6^b5^b7|", f.get("contacts"));
		waitFor(() -> "Your Contacts have been successfully submitted.".equals(toast()));
	}

	@Test
	public void sendContactsRefusesWithoutConnectionWithoutScansAndWithoutAtInEmailAndSaysWhenUnsent() throws IOException {
		ExhibitorListing a = start(ExhibitorListing.class);
		View send = a.findViewById(R.id.send);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network the first tap shows the connection dialog. Restoring the saved
		// NetworkInfo lets the next tap reach the no-scans toast, so connectivity is checked
		// before the scan count.
		shadowOf(cm).setActiveNetworkInfo(null);
		send.performClick();
		assertEquals("You have no internet connection. Please try again later.", message());
		shadowOf(cm).setActiveNetworkInfo(net);
		send.performClick();
		assertEquals("Submission error - please scan contacts first.", toast());

		scan(a, "c0^c1");
		a = start(ExhibitorListing.class);
		int before = CmsServer.received().size();
		a.findViewById(R.id.send).performClick();
		// An address without '@' is refused in a dialog before any request; the unchanged received
		// count proves nothing was sent.
		enterEmail("me.example.org");
		assertEquals("Please enter a valid email.", message());
		assertEquals(before, CmsServer.received().size());

		a.findViewById(R.id.send).performClick();
		// The Send dialog is opened outside withCmsDown, and only the email and OK tap run while
		// the server is down, so the failure toast comes from the upload itself.
		withCmsDown(() -> {
			enterEmail("me@example.org");
			waitFor(() -> "Your Contacts could not be submitted. Please try again.".equals(toast()));
		});
	}

	@Test
	public void feedbackSendsAnswersPageAndTextKeepsRewardAndCloses() {
		insightApp home = start(insightApp.class);
		((ListView) home.findViewById(R.id.menuList)).performItemClick(null, 11, 11);
		Feedback f = opened(home, Feedback.class);
		int before = posts("feedback").size();
		f.findViewById(R.id.radioTwo).performClick();
		((EditText) f.findViewById(R.id.questionFour)).setText("Clear and useful");
		f.findViewById(R.id.sendbutton).performClick();
		waitFor(f::isFinishing);
		Map<String, String> p = posts("feedback").get(before);
		// Only the first radio group was answered, giving 2. The two questions left untouched post
		// 99.
		assertEquals("2|99|99|1001|Clear and useful", p.get("firstAnswer") + "|" + p.get("secondAnswer") + "|"
				+ p.get("thirdAnswer") + "|" + p.get("title") + "|" + p.get("freeText"));
		// A successful send records the page id in rewards, which later blocks a second send for
		// the same page.
		assertEquals("1001;", query("SELECT pageID FROM rewards"));
		assertEquals("Your feedback has been successfully submitted.", toast());
	}

	@Test
	public void feedbackRefusesWithoutAnswerSaysWhenUnsentAndRefusesTheSameSessionTwice() throws IOException {
		Feedback f = start(Feedback.class, "pageID", "1001");
		f.findViewById(R.id.sendbutton).performClick();
		// Without a multiple-choice answer the form shows a dialog and sends nothing.
		assertEquals("Please ensure you have answered all multiple choice questions.", message());
		f.findViewById(R.id.radioOne).performClick();
		withCmsDown(() -> {
			f.findViewById(R.id.sendbutton).performClick();
			waitFor(() -> "Your feedback could not be submitted. Please try again.".equals(toast()));
		});
		// A failed send neither finishes the screen nor writes a reward, so the same form can be
		// sent again and succeed.
		assertFalse(f.isFinishing());
		assertEquals("", query("SELECT pageID FROM rewards"));
		f.findViewById(R.id.sendbutton).performClick();
		waitFor(f::isFinishing);

		int before = CmsServer.received().size();
		Feedback again = start(Feedback.class, "pageID", "1001");
		again.findViewById(R.id.radioThree).performClick();
		again.findViewById(R.id.sendbutton).performClick();
		// The rewards row refuses a second form for page 1001 before any request; the single row
		// and the unchanged received count show nothing was sent or stored.
		assertEquals("You have already submitted feedback for this session.", toast());
		assertEquals("1001;", query("SELECT pageID FROM rewards"));
		assertEquals(before, CmsServer.received().size());
	}
}
