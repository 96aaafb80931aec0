/*
 * Runs the public query methods of DataBaseHelperNEW against the seed database under DATA, using a
 * fresh helper opened before each test and closed after it. Each query returns String arrays. The
 * tests compare chosen slots, often joined by col into one pipe-separated string so that row order
 * and content are checked in a single assertion. The tests cover menus and info pages, people and
 * chat contacts, locations and pages, abstracts, sponsor images, and the empty or null results for
 * unknown ids and unmatched searches. eventAndMenus also writes to the database, so its last
 * assertions depend on that write.
 */
package com.galnotia.conference2017;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The public calls of DataBaseHelperNEW against the seed database. */
public class DataBaseHelperNEWTest extends AppTestBase {

	/**
	 * Replaced for every test by open, so no helper state carries from one test method to the next
	 * through this field.
	 */
	DataBaseHelperNEW db;

	@Before
	public void open() {
		// Built from the app context and the DATA directory that AppTestBase supplies, and opened
		// at once so that every query in a test runs on an open database.
		db = new DataBaseHelperNEW(app, DATA);
		db.openDataBase();
	}

	@After
	public void close() {
		// Pairs with open() so each test's helper is released before the next test builds its own.
		db.close();
	}

	/** Slot s of every row, joined by "|". */
	static String col(String[][] rows, int s) {
		// A separator is added before every slot except when the builder is still empty, so slots
		// a, b, c give "a|b|c". A null slot appends "null". An empty slot leaves an empty field,
		// so a trailing empty slot ends the string with "|". Empty slots at the very start add no
		// separator, because the builder is still empty.
		StringBuilder b = new StringBuilder();
		for (String[] r : rows) {
			b.append(b.length() == 0 ? "" : "|").append(r[s]);
		}
		return b.toString();
	}

	/**
	 * Checks the exact count as well as membership, so a missing or extra entry fails the first
	 * assertion even when the item itself is present.
	 */
	static void has(String[] list, int n, String item) {
		assertEquals(n, list.length);
		assertTrue(item, Arrays.asList(list).contains(item));
	}

	@Test
	public void eventAndMenus() {
		// Welcome info for event 1 is one flat array; only slots 0, 3, 5, 6 and 12 are checked.
		String[] w = db.getWelcomeInfo(1);
		assertEquals("Geo Conference 2017", w[0]);
		assertEquals("https://www.example.com/twitter/geo2017", w[3]);
		assertEquals("https://www.example.com/facebook/geo2017", w[5]);
		assertEquals("https://www.example.com/linkedin/geo2017", w[6]);
		assertTrue(w[12].startsWith("Log in with the email and passcode"));

		// Event 1 with second argument 0 yields twelve rows in display order. Slot 0 is the label,
		// slot 5 the item type and slot 2 the item id. Slot 8 is nonzero only for the three
		// list-users rows, whose values 4, 5 and 6 are the same numbers people() passes to
		// getSpeakerListing and getCompanyListing.
		String[][] m = db.getMenu(1, 0);
		assertEquals("Welcome|Programme|Speakers|Sponsors|Exhibitor companies|Venue|Conference website|Exhibition"
				+ "|Social media|Network|Messages|Feedback", col(m, 0));
		assertEquals("page|parent|list-users|list-users|list-users|floorplans|external|exhibitors|social|network"
				+ "|messages|feedback", col(m, 5));
		assertEquals("11|12|13|14|15|16|17|18|19|20|21|22", col(m, 2));
		assertEquals("0|0|4|5|6|0|0|0|0|0|0|0", col(m, 8));
		// Slot 1 of the last row holds 1001, the value that updateMenuItemsPageID rewrites at the
		// end of this test.
		assertEquals("1010", m[0][1]);
		assertEquals("1001", m[11][1]);

		// Item 12 is the Programme row above. Slot 0 is 0 for the external and parent children,
		// while slot 7 falls back to their item ids 32 and 33, so slot 7 is never 0 here.
		String[][] info = db.getInfoListing(12);
		assertEquals("1001|1002|0|0|1011", col(info, 0));
		assertEquals("Remote Sensing of Glaciers|Urban Mapping with Open Data|Abstract book|Workshops|Travel and Venue",
				col(info, 4));
		assertEquals("1001|1002|32|33|1011", col(info, 7));
		assertEquals("page|page|external|parent|page", col(info, 9));
		assertEquals("Hands-on sessions", info[3][8]);
		assertEquals("https://www.example.com/geo2017/abstracts", info[2][10]);

		// The same five children in a different slot layout. The external child has a null title
		// and a null slot 5. Slot 5 holds a start time for sessions, the child text for the parent
		// row and an empty string for the plain page, which col renders as the trailing empty
		// field.
		String[][] child = db.getChildList(12);
		assertEquals("Remote Sensing of Glaciers|Urban Mapping with Open Data|null|Workshops|Travel and Venue",
				col(child, 0));
		assertEquals("1001|1002|0|0|1011", col(child, 1));
		assertEquals("30|31|32|33|34", col(child, 2));
		assertEquals("2017-08-30 09:15:00|2017-08-30 11:15:00|null|Hands-on sessions|", col(child, 5));
		assertEquals("session|session|null|parent|page", col(child, 10));
		assertEquals("0|0|0|0|0", col(child, 11));

		// Item 17 is the external row in the menu order above.
		assertEquals("https://www.example.com/geo2017", db.getMenuItemExternalURL(17));

		// Rewrites page id 1001 to 1003 in the menu items. Both the info listing and the last menu
		// row then read 1003, which shows the write reaches every query over those rows.
		db.updateMenuItemsPageID(1001, 1003);
		assertEquals("1003|1002|0|0|1011", col(db.getInfoListing(12), 0));
		assertEquals("1003", db.getMenu(1, 0)[11][1]);
	}

	@Test
	public void people() {
		// An empty filter returns all five speakers of list 4, in the order of the slot-2 values.
		// Slot 7 repeats the user id of slot 0.
		String[][] s = db.getSpeakerListing(4, "");
		assertEquals("101|102|103|104|105", col(s, 0));
		assertEquals("Berg|Cole|Dunn|Ellis|Fox", col(s, 2));
		assertEquals("Anna|Ben|Cara|David|Eva", col(s, 1));
		assertEquals(col(s, 0), col(s, 7));
		assertEquals("Nordic Geo Institute", s[0][4]);
		assertEquals("/img/profiles/anna-berg.png", s[0][6]);
		assertEquals("Professor of Glaciology", s[0][8]);
		// A non-empty filter narrows the rows; this word matches user 104 alone.
		assertEquals("104", col(db.getSpeakerListing(4, "coastal"), 0));

		// Companies come out ordered by slot 4, not by id, so the ids run 203, 202, 201.
		String[][] c = db.getCompanyListing(5, "");
		assertEquals("Atlas Press|SkyView Imaging|TerraMaps Ltd", col(c, 4));
		assertEquals("203|202|201", col(c, 0));
		assertEquals(col(c, 0), col(c, 7));
		assertEquals("/img/profiles/skyview-logo.png", c[1][6]);
		assertEquals("202", col(db.getCompanyListing(5, "aerial"), 0));

		// The email lookup ignores case: a mixed-case address finds the row stored in lower case.
		// Only the first nine slots are compared, because the array is longer.
		String[] u = db.getUserInfo("ANNA@Example.org");
		assertArrayEquals(new String[] { "Anna", "Berg", "anna@example.org", "101", "geo2017-101@chat.example",
				"anna@example.org", "1", "4", "k101-anna" }, Arrays.copyOf(u, 9));
		// The int overload returns rows rather than a flat array. A speaker row (101) and a
		// company row (301) use the same slot positions for body, name and image.
		String[] speaker = db.getUserInfo(101)[0];
		assertEquals("<p>Anna Berg studies glaciers from space.</p>", speaker[0]);
		assertEquals("Anna Berg", speaker[3]);
		assertEquals("/img/profiles/anna-berg.png", speaker[10]);
		assertEquals("Professor of Glaciology", speaker[12]);
		String[] company = db.getUserInfo(301)[0];
		assertEquals("GeoBooks Publishing", company[3]);
		assertEquals("<p>GeoBooks shows its new geography titles at stand 4.</p>", company[0]);
		assertEquals("6", company[13]);
		assertEquals("120.5", company[14]);

		// Only selected slots are checked; slot 14 is "1" for this user.
		String[] login = db.getUserLoginInfo(102);
		assertEquals("Ben Cole ben@example.org geo2017-102@chat.example", login[0] + " " + login[1] + " " + login[2] + " " + login[4]);
		assertEquals("Lecturer in Remote Sensing", login[11]);
		assertEquals("University of Westfield", login[9]);
		assertEquals("+44 20 7000 0102", login[12]);
		assertEquals("+44 7700 900102", login[13]);
		assertEquals("1", login[14]);

		// An unknown id also gives 0 (see the last test), so a caller cannot tell an unknown user
		// from one whose value is 0.
		assertEquals(1, (int) db.getLogged(101));
		assertEquals(0, (int) db.getLogged(103));
		assertEquals("Ben Cole", db.getName("geo2017-102@chat.example")[0]);
		// Single-contact lookup: slots 0, 1, 2, 5 and 7 are checked in one joined string.
		String[] chat = db.getChatContact(103);
		assertEquals("103 Cara Dunn cara@example.org geo2017-103@chat.example", chat[0] + " " + chat[1] + " " + chat[2] + " " + chat[5] + " " + chat[7]);

		// The one-argument form returns only users 101 and 102, exactly the users whose getLogged
		// value is 1. The filter "cole" keeps one of them.
		String[][] reg = db.getChatContacts("");
		assertEquals("101|102", col(reg, 0));
		assertEquals("geo2017-101@chat.example|geo2017-102@chat.example", col(reg, 7));
		assertEquals("Nordic Geo Institute|University of Westfield", col(reg, 4));
		assertEquals("102", col(db.getChatContacts("cole"), 0));
		// With second argument 1, user 103 is included, and slot 8 shows 0 for that user while the
		// other two show 1. A filter here can find 103, which the one-argument form never returns.
		String[][] all = db.getChatContacts("", 1);
		assertEquals("101|102|103", col(all, 0));
		assertEquals("1|1|0", col(all, 8));
		assertEquals("glaciers|radar|urban", col(all, 10));
		assertEquals("103", col(db.getChatContacts("mapping", 1), 0));
	}

	@Test
	public void placesAndPages() {
		// List 16 is the Venue item's id in the menu above. Four rooms come back in id order, and
		// slot 7 repeats slot 0 as in the other listings.
		String[][] l = db.getLocationListing(16, "");
		assertEquals("1|2|3|4", col(l, 0));
		assertEquals(col(l, 0), col(l, 7));
		assertEquals("Main Hall|Pavilion|Map Room|Library", col(l, 2));
		assertEquals("Hall (400 seats)|Hall (400 seats)|Meeting room (40 seats)|Meeting room (40 seats)", col(l, 4));
		assertEquals("/img/uploads/main-hall.png", l[0][6]);

		// Location text and page text put the title in slot 3 and the HTML body in slot 0. Slots
		// 4, 5, 8, 9 and 11 are all 0 for a location and all 1 for the session page.
		String[] t = db.getLocationText(3)[0];
		assertEquals("Map Room", t[3]);
		assertEquals("<p>The map room on the first floor.</p>", t[0]);
		assertEquals("/img/uploads/map-room.png", t[12]);
		assertEquals("/uploads/map-room-floor.png", t[19]);
		assertEquals("0 0 0 0 0", t[4] + " " + t[5] + " " + t[8] + " " + t[9] + " " + t[11]);

		String[] p = db.getPageText(1001)[0];
		assertEquals("Remote Sensing of Glaciers", p[3]);
		assertEquals("<p>How satellites follow the retreat of mountain glaciers.</p>", p[0]);
		assertEquals("1 1 1 1 1", p[4] + " " + p[5] + " " + p[8] + " " + p[9] + " " + p[11]);
		assertEquals("https://www.example.com/geo2017/feedback?session=", p[6]);
		assertEquals("https://www.example.com/geo2017/sessions/glaciers", p[12]);
		// Slots 13 to 17 of a session page carry its start, end, room and type. Slot 18 is a
		// voting link ending in the page id, the same value getVoting returns.
		assertEquals("2017-08-30 09:15:00 2017-08-30 10:45:00 Main Hall session", p[13] + " " + p[14] + " " + p[15] + " " + p[17]);
		assertEquals("https://www.example.com/geo2017/vote?session=1001", p[18]);
		assertEquals("/img/pages/glaciers.png", p[19]);

		// Title search ignores case. A lowercase stem finds one page, and an uppercase word finds
		// two, in the order 1003 then 1002. Slot 3 joins the start time and the room.
		String[][] found = db.getSearchResult("glacier");
		assertEquals("1001", col(found, 2));
		assertEquals("Remote Sensing of Glaciers", found[0][0]);
		assertEquals("09:15 Main Hall", found[0][3]);
		assertEquals("1003|1002", col(db.getSearchResult("MAPPING"), 2));

		// Tag search also ignores case. Its slot 3 puts the day, month and year before the time
		// and room. A one-letter term that matches every tagged page returns them in id order.
		String[][] tag = db.getSearchTagResult("OPEN DATA");
		assertEquals("1002", col(tag, 2));
		assertEquals("30 Aug 2017: 11:15 Map Room", tag[0][3]);
		assertEquals("1001|1002|1003", col(db.getSearchTagResult("o"), 2));

		// User 101 has two agenda entries. getSessionIDs returns the same ids paired with their
		// titles, and user 102 has an empty agenda (last test).
		assertArrayEquals(new String[] { "1001", "1003" }, db.getPersonalAgenda(101));
		String[][] sessions = db.getSessionIDs(101);
		assertEquals("1001|1003", col(sessions, 0));
		assertEquals("Remote Sensing of Glaciers|Coastal Change Mapping", col(sessions, 1));
		// Session 1003 has two speakers. Each row gives the id, the full name and slot 2, which
		// matches slot 4 of the speaker listing.
		String[][] speakers = db.getSpeakerIDs(1003);
		assertEquals("101|105", col(speakers, 0));
		assertEquals("Anna Berg|Eva Fox", col(speakers, 1));
		assertEquals("Nordic Geo Institute|Shoreline Survey", col(speakers, 2));
	}

	@Test
	public void abstracts() {
		// The list starts with a prompt entry, followed by the keywords in alphabetical order.
		// getTitle(type) and getAuthors follow the same prompt-first shape.
		assertArrayEquals(new String[] { "Search by Type", "Coastal studies", "Remote sensing", "Urban mapping" },
				db.getKeywords("paper"));
		// Rows for one keyword come with the higher abstract id first (502 before 501).
		// getAllAbstracts and the free search below use the same order.
		String[][] key = db.getKey("paper", "Remote sensing");
		assertEquals("502|501", col(key, 3));
		assertEquals("Radar interferometry of ice sheets|Tracking glacier retreat from space", col(key, 0));
		assertEquals("Ben Cole", key[0][1]);
		assertEquals("https://conference.example/abstracts/502", key[0][2]);

		// An empty filter returns every paper. A non-empty filter keeps only matching rows, here a
		// single abstract.
		assertEquals("504|503|502|501", col(db.getAllAbstracts("paper", ""), 3));
		String[][] ice = db.getAllAbstracts("paper", "ice");
		assertEquals("502", col(ice, 3));
		assertEquals("Radar interferometry of ice sheets", ice[0][0]);

		// Abstracts attached to a page come in ascending id order, unlike the keyword and filter
		// queries, and carry the body HTML in slot 4.
		String[][] onPage = db.getAbstractIDs(1001);
		assertEquals("501|502", col(onPage, 0));
		assertEquals("Tracking glacier retreat from space", onPage[0][1]);
		assertEquals("https://conference.example/abstracts/501", onPage[0][2]);
		assertEquals("Anna Berg", onPage[0][3]);
		assertTrue(onPage[0][4].startsWith("<p>Twenty years"));

		assertArrayEquals(new String[] { "Search By Title", "Measuring shoreline change", "Open data for urban maps",
				"Radar interferometry of ice sheets", "Tracking glacier retreat from space" }, db.getTitle("paper"));
		// This overload takes the title first and the type second, the reverse of getKey's
		// argument order; getAuthor follows the same order.
		String[][] byTitle = db.getTitle("Open data for urban maps", "paper");
		assertEquals("503", col(byTitle, 3));
		assertEquals("Cara Dunn", byTitle[0][0]);
		assertArrayEquals(new String[] { "Search By Author", "Anna Berg", "Ben Cole", "Cara Dunn", "Eva Fox" },
				db.getAuthors("paper"));
		String[][] byAuthor = db.getAuthor("Eva Fox", "paper");
		assertEquals("504", col(byAuthor, 3));
		assertEquals("Measuring shoreline change", byAuthor[0][1]);
		assertEquals("0", byAuthor[0][4]);

		// The two-letter term matches three papers, highest id first. Slot 0 is the author and
		// slot 1 the title, the reverse of getKey's layout. The same term over type poster matches
		// nothing (last test).
		String[][] free = db.getFreeSearchAbstracts("ra", "paper");
		assertEquals("503|502|501", col(free, 3));
		assertEquals("Cara Dunn", free[0][0]);
		assertEquals("Open data for urban maps", free[0][1]);

		// Both the id and the surname must match; pairing 503 with a different surname gives an
		// empty array (last test).
		String[] one = db.getAbstractID(503, "Dunn")[0];
		assertEquals("Open data for urban maps", one[0]);
		assertEquals("Cara Dunn", one[1]);
		assertEquals("503", one[3]);
		assertEquals("<p>Open data can keep city maps current at low cost.</p>", one[4]);
	}

	@Test
	public void sponsorsAndColdStartLists() {
		// Three exhibitors in id order. Slot 1 is the logo path, slot 2 a bare banner file name
		// and slot 3 the link; ExhibitorTest relies on this order.
		String[][] e = db.getExhibitors();
		assertEquals("1|2|3", col(e, 0));
		assertEquals("/img/profiles/terramaps-logo.png|/img/profiles/skyview-logo.png|/img/profiles/atlas-logo.png", col(e, 1));
		assertEquals("terramaps-banner.png|skyview-banner.png|atlas-banner.png", col(e, 2));
		assertEquals("https://www.example.com/terramaps|https://www.example.com/skyview|https://www.example.com/atlaspress",
				col(e, 3));

		// Each image query is checked for its fixed seed count and one known path. Sponsor banners
		// appear here with their /uploads prefix, while getExhibitors gives only the bare name.
		has(db.getUserImages(), 10, "/img/profiles/anna-berg.png");
		has(db.getItemImages(), 19, "/img/menu/menu-home.png");
		has(db.getSponsorImages(), 3, "/uploads/terramaps-banner.png");
		has(db.getLocationImages(), 4, "/img/uploads/main-hall.png");
		has(db.getFloorLocationImages(), 4, "/uploads/main-hall-floor.png");
		has(db.getPageImages(), 5, "/img/pages/glaciers.png");
		has(db.getPageThumbImages(), 5, "/img/pages/welcome-thumb.png");

		assertEquals("https://www.example.com/geo2017/vote?session=1001", db.getVoting(1001));
		// Both take a negated company id from the listing above plus 3. -202 gives that company's
		// banner and -201 its link, while -203 yields an empty string (last test).
		assertEquals("/uploads/skyview-banner.png", db.getInfoImage(-202, 3));
		assertEquals("https://www.example.com/terramaps", db.getLinkImage(-201, 3));
	}

	@Test
	public void unknownIdsAndUnmatchedSearchesGiveEmptyResults() {
		// No match yields an empty array for list queries, and 0 or an empty string for scalar
		// queries.
		assertEquals(0, db.getSpeakerListing(4, "zzz").length);
		assertEquals(0, db.getCompanyListing(5, "zzz").length);
		assertEquals(0, db.getChatContacts("zzz").length);
		assertEquals(0, db.getSearchResult("zzz").length);
		assertEquals(0, db.getFreeSearchAbstracts("ra", "poster").length);
		assertEquals(0, db.getAbstractID(503, "Berg").length);
		assertEquals(0, db.getPersonalAgenda(102).length);
		assertEquals(0, (int) db.getLogged(999));
		assertEquals("", db.getInfoImage(-203, 3));
		assertEquals("", db.getVoting(9999));
		assertEquals("", db.getMenuItemExternalURL(999));
		// Single-row lookups return an array whose first slot is null. getSessionIDs,
		// getSpeakerIDs and getPageText return null itself, so callers must check for null before
		// indexing.
		assertNull(db.getName("geo2017-999@chat.example")[0]);
		assertNull(db.getChatContact(999)[0]);
		assertNull(db.getUserInfo("nobody@example.org")[0]);
		assertNull(db.getSessionIDs(301));
		assertNull(db.getSpeakerIDs(1010));
		assertNull(db.getPageText(9999));
	}
}
