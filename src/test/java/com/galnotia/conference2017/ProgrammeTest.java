/*
 * Drives the listing, venue, page, note, question and web screens against the seeded database and
 * the local CMS server. Each test starts a screen with extras, reads what it shows through the
 * helpers, then checks the next started Intent's class and extras. Database rows are changed or
 * read with row() before or after the screen runs. Screens opened from an Intent with open()
 * become the next step of a chain: listing, then search result, then back.
 */
package com.galnotia.conference2017;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import cms.CmsServer;

/** Listings, venue, page screens and what they open. */
public class ProgrammeTest extends AppTestBase {

	/**
	 * The ten action buttons in a fixed order. shown() reports the visible ones in this order, so
	 * every expected button list below follows it.
	 */
	static final int[] BUTTONS = { R.id.agendaButton, R.id.mapButton, R.id.callButton, R.id.wwwButton, R.id.thumbButton,
			R.id.kvButton, R.id.feedbackButton, R.id.questionButton, R.id.pdfButton, R.id.scanButton };

	/**
	 * Takes the next started Intent from the shadow (which also consumes it), asserts that one
	 * exists and that it targets cls, then returns it so the extras can be checked.
	 */
	static Intent nextTo(Activity a, Class<?> cls) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * setup() runs the activity through create, start and resume, so its views are populated when
	 * this returns.
	 */
	static <T extends Activity> T open(Class<T> cls, Intent i) {
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/**
	 * Builds every row afresh with getView(p, null, lv) and joins its texts with "|". For example,
	 * "Anna Berg|Nordic Geo Institute" is one row holding two texts, and a header row yields a
	 * single text.
	 */
	static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<String>();
		for (int p = 0; p < lv.getAdapter().getCount(); p++) {
			out.add(String.join("|", texts(lv.getAdapter().getView(p, null, lv))));
		}
		return out;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling the main looper runs posted work, such as dialogs, toasts and started activities,
		// before the test asserts on it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks every side_index child whose text equals label exactly. If none matches, nothing is
	 * clicked, and the following selection assert fails.
	 */
	static void clickIndex(Activity a, String label) {
		ViewGroup index = (ViewGroup) a.findViewById(R.id.side_index);
		for (int c = 0; c < index.getChildCount(); c++) {
			if (((TextView) index.getChildAt(c)).getText().toString().equals(label)) {
				index.getChildAt(c).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> shown(Activity a) {
		List<String> out = new ArrayList<String>();
		for (int id : BUTTONS) {
			if (a.findViewById(id).getVisibility() == View.VISIBLE) {
				// Reports resource entry names such as "mapButton" rather than ids, so the
				// expected lists read as names.
				out.add(a.getResources().getResourceEntryName(id));
			}
		}
		return out;
	}

	static String html(Activity a) {
		// Returns the data last passed to loadDataWithBaseURL on the pageInfo WebView, which is
		// where the page body HTML is checked.
		return shadowOf((WebView) a.findViewById(R.id.pageInfo)).getLastLoadDataWithBaseURL().data;
	}

	/** Copies a placeholder image served by the CMS stand-in into the data folder, as the start does. */
	static void image(String served) throws Exception {
		// The file under the CMS server's folder is copied into DATA under its bare name. For
		// example, "/img/profiles/atlas-logo.png" becomes DATA + "atlas-logo.png". Files.copy
		// throws if that name already exists.
		File f = new File("stubs/cms/www" + served);
		Files.copy(f.toPath(), new File(DATA + f.getName()).toPath());
	}

	/**
	 * Opens DATA + file read-write and returns the first result row's columns as strings, or null
	 * when there is no row. It is also used for INSERT and UPDATE, which yield no row, so r stays
	 * null.
	 */
	static String[] row(String file, String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DATA + file, null, SQLiteDatabase.OPEN_READWRITE);
		Cursor c = db.rawQuery(sql, null);
		String[] r = null;
		if (c.moveToFirst()) {
			r = new String[c.getColumnCount()];
			for (int k = 0; k < r.length; k++) {
				r[k] = c.getString(k);
			}
		}
		c.close();
		db.close();
		return r;
	}

	/**
	 * The "search" extra is an int, not a string: 1 in the listing tests and 0 for the programme.
	 */
	NavigationFull listing(String parentID, String title, int search, String searchString) {
		return start(NavigationFull.class, "parentID", parentID, "title", title, "search", search, "searchString", searchString);
	}

	@Test
	public void speakersListedByLastNameWithLetterIndexAndOpenProfile() {
		NavigationFull a = listing("4", "Speakers", 1, "");
		ListView lv = list(a, android.R.id.list);
		// Rows come ordered by last name (Berg, Cole, Dunn, Ellis, Fox), and the index letters are
		// those last-name initials, not first-name ones.
		assertEquals(asList("Anna Berg|Nordic Geo Institute", "Ben Cole|University of Westfield", "Cara Dunn|City Mapping Lab",
				"David Ellis|Coastal Research Centre", "Eva Fox|Shoreline Survey"), rows(lv));
		assertEquals(asList("B", "C", "D", "E", "F"), texts(a.findViewById(R.id.side_index)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.searchButton).getVisibility());
		// Row 2 is Cara Dunn, whose profile opens with pageID "103".
		tap(lv, 2);
		assertEquals("103", nextTo(a, pageLayoutSpeaker.class).getStringExtra("pageID"));
	}

	@Test
	public void indexLetterJumpsToFirstRowOfThatLetter() {
		// Carl Baker sorts before Anna Berg. The list becomes Baker, Berg, Cole, and so on, so
		// Cole, the first "C" surname, moves to position 2. The role_user row (106, 4) ties him to
		// the same parent "4" that the listing is started with.
		row("database.sqlite", "INSERT INTO users (id, firstName, lastName, company, jobTitle, aboutMe, pictureURL) VALUES (106, 'Carl', 'Baker', 'X', '', '', '')");
		row("database.sqlite", "INSERT INTO role_user VALUES (106, 4)");
		NavigationFull a = listing("4", "Speakers", 1, "");
		clickIndex(a, "C");
		assertEquals(2, list(a, android.R.id.list).getSelectedItemPosition());
	}

	@Test
	public void searchListsMatchesAndBackGoesToParticipantsThenHome() {
		NavigationFull a = listing("4", "Speakers", 1, "");
		click(a, R.id.searchButton);
		a.input.setText("Cole");
		// Confirming the search finishes this listing and starts a new NavigationFull that holds
		// only the matches.
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		NavigationFull found = open(NavigationFull.class, nextTo(a, NavigationFull.class));
		assertEquals(asList("Ben Cole|University of Westfield"), rows(list(found, android.R.id.list)));
		// Back from the result is expected to open the full Participants listing (all 5 rows), and
		// back again to open insightApp.
		click(found, R.id.backButton);
		NavigationFull all = open(NavigationFull.class, nextTo(found, NavigationFull.class));
		assertEquals("Participants", text(all, R.id.titleInfo));
		assertEquals(5, list(all, android.R.id.list).getAdapter().getCount());
		click(all, R.id.backButton);
		assertEquals("insightApp", next(all));
	}

	@Test
	public void sponsorWithInfoImageOpensSponsorScreenAndCompaniesOpenProfile() throws Exception {
		NavigationFull a = listing("5", "Sponsors", 1, "");
		ListView lv = list(a, android.R.id.list);
		assertEquals(asList("Atlas Press", "SkyView Imaging", "TerraMaps Ltd"), rows(lv));
		// The logo is copied only after the listing is built. A freshly built row view still finds
		// it, because rows() and getView build views anew.
		image("/img/profiles/atlas-logo.png");
		assertNotNull(((ImageView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.profileImage)).getDrawable());
		// Atlas Press starts nothing, while SkyView Imaging, the second row, opens SponsorScreen
		// with its image path and link as extras.
		tap(lv, 0);
		assertNull(next(a));
		tap(lv, 1);
		Intent i = nextTo(a, SponsorScreen.class);
		assertEquals("/uploads/skyview-banner.png", i.getStringExtra("image"));
		assertEquals("https://www.example.com/skyview", i.getStringExtra("link"));
		image("/uploads/skyview-banner.png");
		assertNotNull(((ImageView) open(SponsorScreen.class, i).findViewById(R.id.floorplanImage)).getDrawable());

		NavigationFull c = listing("6", "Exhibitor companies", 1, "");
		assertEquals(asList("Field Instruments Co", "GeoBooks Publishing"), rows(list(c, android.R.id.list)));
		// A company row opens the same profile screen as a speaker, titled with the company name.
		tap(list(c, android.R.id.list), 1);
		pageLayoutSpeaker s = open(pageLayoutSpeaker.class, nextTo(c, pageLayoutSpeaker.class));
		assertEquals("GeoBooks Publishing", text(s, R.id.speakerName));
	}

	// Only the speakers' listing builds an index, so an empty company opens the others
	@Test
	public void listingWithAnEmptyCompanyOpensWithoutIndex() {
		// Emptying one sponsor's company must keep all three rows and leave side_index with no
		// letters.
		row("database.sqlite", "UPDATE users SET company = '' WHERE id = 202");
		NavigationFull a = listing("5", "Sponsors", 1, "");
		assertEquals(3, list(a, android.R.id.list).getAdapter().getCount());
		assertEquals(asList(), texts(a.findViewById(R.id.side_index)));
	}

	@Test
	public void infoParentListsChildrenOpeningPageLinkAndNestedListing() {
		NavigationFull a = listing("12", "Programme", 0, "");
		ListView lv = list(a, android.R.id.list);
		// Rows with a second text carry a subtitle. The search button is GONE here because the
		// listing is started with search 0.
		assertEquals(asList("Remote Sensing of Glaciers", "Urban Mapping with Open Data", "Abstract book|Online",
				"Workshops|Hands-on sessions", "Travel and Venue"), rows(lv));
		assertEquals(View.GONE, a.findViewById(R.id.searchButton).getVisibility());
		tap(lv, 0);
		assertEquals("1001", nextTo(a, pageLayoutFull.class).getStringExtra("pageID"));
		// Row 2 is a link entry and opens whatsOn with its URL. Row 3 is itself a parent and opens
		// a nested NavigationFull of its children.
		tap(lv, 2);
		assertEquals("https://www.example.com/geo2017/abstracts", nextTo(a, whatsOn.class).getStringExtra("link"));
		tap(lv, 3);
		NavigationFull nested = open(NavigationFull.class, nextTo(a, NavigationFull.class));
		ListView nl = list(nested, android.R.id.list);
		assertEquals(asList("Coastal Change Mapping"), rows(nl));
		tap(nl, 0);
		assertEquals("1003", nextTo(nested, pageLayoutFull.class).getStringExtra("pageID"));
	}

	@Test
	public void locationsUnderCapacityHeadersWithIndexOpenLocationPage() {
		NavigationFullLocation a = start(NavigationFullLocation.class, "parentID", "16", "title", "Venue");
		ListView lv = list(a, android.R.id.list);
		// Capacity headers are rows themselves, interleaved with their locations: header at 0,
		// items 1–2, header at 3, items 4–5. The index lists only the headers.
		assertEquals(asList("Hall (400 seats)", "Main Hall", "Pavilion", "Meeting room (40 seats)", "Map Room", "Library"), rows(lv));
		assertEquals(asList("Hall (400 seats)", "Meeting room (40 seats)"), texts(a.findViewById(R.id.side_index)));
		clickIndex(a, "Meeting room (40 seats)");
		// Clicking the second header's index entry selects its own row, 3, and tapping row 4 (Map
		// Room) opens pageID "3".
		assertEquals(3, lv.getSelectedItemPosition());
		tap(lv, 4);
		assertEquals("3", nextTo(a, pageLayoutFullLocation.class).getStringExtra("pageID"));
	}

	@Test
	public void locationPageShowsDetailsAndOpensItsFloorPlan() throws Exception {
		// The image is copied before start, so that profileImage already has a drawable when the
		// page is built.
		image("/img/uploads/main-hall.png");
		pageLayoutFullLocation a = start(pageLayoutFullLocation.class, "parentID", "1", "pageID", "1", "source", 1);
		assertEquals("Main Hall", text(a, R.id.titleInfo));
		assertTrue(html(a).contains("<p>The main hall on the ground floor.</p>"));
		assertNotNull(((ImageView) a.findViewById(R.id.profileImage)).getDrawable());
		// Only mapButton is visible. Both the image and mapButton open floorplan with the same
		// "floor" extra.
		assertEquals(asList("mapButton"), shown(a));
		click(a, R.id.profileImage);
		assertEquals("main-hall-floor.png", nextTo(a, floorplan.class).getStringExtra("floor"));
		click(a, R.id.mapButton);
		assertEquals("main-hall-floor.png", nextTo(a, floorplan.class).getStringExtra("floor"));
	}

	@Test
	public void sessionPageShowsHeaderButtonsPapersAndContributors() {
		pageLayoutFull a = start(pageLayoutFull.class, "pageID", "1001", "parentID", "1001", "source", 1);
		assertEquals("Remote Sensing of Glaciers", text(a, R.id.titleInfo));
		// The body begins with date and time range, then location, each ended by </br>, and a
		// blank line before the description HTML.
		assertTrue(html(a), html(a).contains("<body>30 Aug 2017 09:15 - 10:45</br>Main Hall</br></br><p>How satellites follow the retreat of mountain glaciers.</p>"));
		// With the "source" and "parentID" extras, six of the ten buttons show. Scan, pdf, call
		// and map stay hidden.
		assertEquals(asList("agendaButton", "wwwButton", "thumbButton", "kvButton", "feedbackButton", "questionButton"), shown(a));
		click(a, R.id.wwwButton);
		assertEquals("https://www.example.com/geo2017/sessions/glaciers", nextTo(a, whatsOn.class).getStringExtra("link"));
		click(a, R.id.thumbButton);
		assertEquals("1001", nextTo(a, postcardText.class).getStringExtra("pageID"));
		click(a, R.id.kvButton);
		assertEquals("https://www.example.com/geo2017/vote?session=1001", nextTo(a, whatsOn.class).getStringExtra("link"));
		click(a, R.id.feedbackButton);
		assertEquals("https://www.example.com/geo2017/feedback?session=1001", nextTo(a, whatsOn.class).getStringExtra("link"));
		click(a, R.id.questionButton);
		Intent q = nextTo(a, speakerquestion.class);
		assertEquals("1001", q.getStringExtra("pageID"));
		// "na" is passed as qTo from a session page.
		assertEquals("na", q.getStringExtra("qTo"));

		ListView lv = list(a, android.R.id.list);
		assertEquals(asList("Papers:", "Tracking glacier retreat from space|Anna Berg", "Radar interferometry of ice sheets|Ben Cole",
				"Session contributors:", "Anna Berg|Nordic Geo Institute", "Ben Cole|University of Westfield"), rows(lv));
		tap(lv, 0);
		// Tapping a header starts nothing.
		assertNull(next(a));
		// Row 2, the second paper, opens the abstract view with its title, author and HTML content
		// as extras.
		tap(lv, 2);
		Intent p = nextTo(a, abstractOfflineView.class);
		assertEquals("Radar interferometry of ice sheets", p.getStringExtra("title"));
		assertEquals("Ben Cole", p.getStringExtra("author"));
		assertEquals("<p>Radar pairs measure how ice sheets move and thin.</p>", p.getStringExtra("content"));
		// Row 4, the first contributor, opens Anna Berg's profile (pageID "101").
		tap(lv, 4);
		assertEquals("101", nextTo(a, pageLayoutSpeaker.class).getStringExtra("pageID"));
	}

	@Test
	public void pageFlagsHideButtonsAndInfoPageHasNoDateNorAgenda() {
		// Page 1003 is started with only a pageID and shows just agendaButton and thumbButton.
		assertEquals(asList("agendaButton", "thumbButton"), shown(start(pageLayoutFull.class, "pageID", "1003")));
		pageLayoutFull info = start(pageLayoutFull.class, "pageID", "1010");
		assertEquals("Welcome to Geo Conference 2017", text(info, R.id.titleInfo));
		assertEquals(asList(), shown(info));
		// An info page has no buttons, and its body starts with its subtitle and a blank line
		// instead of the date and location line. Its list is empty.
		assertTrue(html(info), html(info).startsWith("<html><head></head><body>About the conference</br></br><p>Welcome"));
		assertEquals(0, list(info, android.R.id.list).getAdapter().getCount());
	}

	@Test
	public void addToScheduleStoresOffersCalendarAndRefusesDuplicate() {
		pageLayoutFull a = start(pageLayoutFull.class, "pageID", "1001");
		click(a, R.id.agendaButton);
		// One click stores the session's time, date, type, title and location in the agenda table
		// of checklist.sqlite, before any dialog is answered.
		assertArrayEquals(new String[] { "1001", "09:15", "10:45", "30 Aug 2017", "session", "Remote Sensing of Glaciers", "Main Hall" },
				row("checklist.sqlite", "SELECT pageID, timeStart, timeEnd, agendaDate, agendaType, title, location FROM agenda"));
		press(AlertDialog.BUTTON_POSITIVE);
		Intent cal = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, cal.getAction());
		assertEquals("vnd.android.cursor.item/event", cal.getType());
		// The begin time is computed in the system default zone, as the app's Intent is expected
		// to be. The end is 90 minutes later (90 × 60000 = 5,400,000 ms), which matches
		// 09:15–10:45.
		long begin = LocalDateTime.of(2017, 8, 30, 9, 15).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		assertEquals(begin, cal.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals(begin + 90 * 60000, cal.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
		assertEquals("Remote Sensing of Glaciers", cal.getStringExtra(CalendarContract.Events.TITLE));

		// A second add for the same pageID shows the duplicate toast and leaves the agenda at one
		// row.
		click(a, R.id.agendaButton);
		assertEquals("This entry already exists in your personal schedule.", toast());
		assertEquals("1", row("checklist.sqlite", "SELECT COUNT(*) FROM agenda")[0]);
	}

	@Test
	public void speakerProfileShowsDetailsAndOpensSessions() throws Exception {
		image("/img/profiles/anna-berg.png");
		pageLayoutSpeaker a = start(pageLayoutSpeaker.class, "pageID", "101", "parentID", "101", "source", 1);
		assertEquals("Anna Berg", text(a, R.id.speakerName));
		assertEquals("Professor of Glaciology", text(a, R.id.speakerJobTitle));
		// trim() is used because the description text is expected to carry surrounding whitespace.
		assertEquals("Anna Berg studies glaciers from space.", text(a, R.id.speakerDescription).trim());
		assertNotNull(((ImageView) a.findViewById(R.id.speakerImage)).getDrawable());
		ListView lv = list(a, R.id.speakerSessions);
		assertEquals(asList("Remote Sensing of Glaciers", "Coastal Change Mapping"), rows(lv));
		// Row 1 is the second session, Coastal Change Mapping, which opens pageID "1003".
		tap(lv, 1);
		assertEquals("1003", nextTo(a, pageLayoutFull.class).getStringExtra("pageID"));
	}

	@Test
	public void noteIsStoredForItsPage() {
		postcardText a = start(postcardText.class, "pageID", "1001", "edit", "no", "origin", "Main", "noteID", "0");
		((EditText) a.findViewById(R.id.noteText)).setText("Ask about radar pairs");
		click(a, R.id.saveButton);
		// The note is stored against the pageID it was started with, then the toast is shown and
		// the screen finishes.
		assertArrayEquals(new String[] { "1001", "Ask about radar pairs" }, row("checklist.sqlite", "SELECT pageID, note FROM notes"));
		assertEquals("Your note has been saved.", toast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void questionSaysWhenUnsentThenReachesCmsWithPageAndAddressee() throws IOException {
		speakerquestion a = start(speakerquestion.class, "pageID", "1001", "qTo", "na", "info", "Ask the speaker:");
		assertEquals("Ask the speaker:", text(a, R.id.questionInfo));
		((EditText) a.findViewById(R.id.questionText)).setText("How fast is the retreat?");
		// While the CMS is down, the send must show the failure toast and keep the screen open.
		// The same text is then sent again with the server up.
		withCmsDown(() -> {
			click(a, R.id.sendButton);
			waitFor(() -> "Your question could not be sent. Please try again.".equals(toast()));
		});
		assertFalse(a.isFinishing());
		click(a, R.id.sendButton);
		waitFor(a::isFinishing);
		CmsServer.Received got = null;
		// received() returns a copy of every non-login POST since the server started. The loop
		// keeps the last match, so any earlier attempt does not matter.
		for (CmsServer.Received r : CmsServer.received()) {
			if (r.path.equals("/device/api/question") && "How fast is the retreat?".equals(r.form.get("question"))) {
				got = r;
			}
		}
		assertNotNull(got);
		// The form carries the pageID and qTo extras unchanged.
		assertEquals("1001", got.form.get("pageID"));
		assertEquals("na", got.form.get("qTo"));
		assertEquals("Your question has been sent.", toast());
	}

	@Test
	public void abstractViewShowsTitleAuthorAndContent() {
		abstractOfflineView a = start(abstractOfflineView.class, "pageID", "501", "title", "Tracking glacier retreat from space",
				"author", "Anna Berg", "content", "<p>Twenty years of images.</p>");
		// The first two texts of the content view are the title and the author. The content HTML
		// is shown as plain text, hence the trimmed string without tags.
		assertEquals(asList("Tracking glacier retreat from space", "Anna Berg"), texts(a.findViewById(android.R.id.content)).subList(0, 2));
		assertEquals("Twenty years of images.", text(a, R.id.abstractContent).trim());
	}

	@Test
	public void whatsOnLoadsItsLink() {
		whatsOn a = start(whatsOn.class, "id", "twitter", "link", "https://www.example.com/geo2017/sessions/glaciers");
		assertEquals("https://www.example.com/geo2017/sessions/glaciers", shadowOf(a.webView).getLastLoadedUrl());
	}

	@Test
	public void keypadRowOpensVotingFormOfThatPage() {
		// With "keypad" set to 1 in releaseInfo, the same first programme row that opens
		// pageLayoutFull in the listing test opens KeypadVoting instead. It loads the session's
		// vote URL.
		app.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).edit().putInt("keypad", 1).commit();
		NavigationFull a = listing("12", "Programme", 0, "");
		tap(list(a, android.R.id.list), 0);
		KeypadVoting k = open(KeypadVoting.class, nextTo(a, KeypadVoting.class));
		assertEquals("https://www.example.com/geo2017/vote?session=1001", shadowOf(k.webView).getLastLoadedUrl());
	}

	@Test
	public void floorplanShowsThePlanItIsHanded() throws Exception {
		image("/uploads/main-hall-floor.png");
		floorplan a = start(floorplan.class, "floor", "main-hall-floor.png", "info", "");
		assertNotNull(a.imgView.getDrawable());
	}
}
