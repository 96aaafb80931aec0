package com.galnotia.conference2017;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cms.CmsServer;

public class ChatTest extends AppTestBase {

	/**
	 * Full chat addresses. The part before '@' is the login name, as ben() shows for 102.
	 */
	static final String ANNA = "geo2017-101@chat.example", BEN = "geo2017-102@chat.example", CARA = "geo2017-103@chat.example";
	static final String ACTIVATION = "Log in with the email and passcode of your registration to activate chat and networking.";
	static final String SELF = "You cannot chat with yourself.", OFFLINE = "No Internet Connectivity, this feature is only available when online.";

	/**
	 * Set only by ben(), and reused by benSays, so one connection serves a whole test.
	 */
	XMPPConnection ben;

	@After
	public void disconnect() {
		// The static field is reset to null, so the next test starts with no session.
		if (CommonUtilities.connection != null) {
			CommonUtilities.connection.disconnect();
			CommonUtilities.connection = null;
		}
		if (ben != null) {
			ben.disconnect();
			ben = null;
		}
	}

	SharedPreferences prefs() {
		return app.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
	}

	/** What a right login of Anna leaves stored. */
	void loggedInAsAnna() {
		// Writes the same keys that loggedIn checks after a real login, so a test can open the
		// chat screens straight away.
		prefs().edit().putString("memberID", "yes").putInt("bcID", 101).putString("bcToken", "k101-anna")
				.putString("chatIDComplete", ANNA).putString("chatIDLogin", "geo2017-101").putString("userEmail", "anna@example.org").commit();
	}

	/** Waits until the AsyncTasks started so far have finished, onPostExecute included (they run one after another). */
	static void settle() {
		// The one-element array lets the anonymous task set a flag that the lambda reads. The
		// empty task is queued behind every earlier task, so its onPostExecute, run on the main
		// looper that waitFor pumps, marks them all done.
		boolean[] done = { false };
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... v) {
				return null;
			}

			protected void onPostExecute(Void v) {
				done[0] = true;
			}
		}.execute();
		waitFor(() -> done[0]);
	}

	/** The other user, Ben, on his own connection. */
	XMPPConnection ben() throws XMPPException {
		// Security is disabled so the test connects to the local server without TLS. The domain
		// "chat.example" matches the addresses above.
		ConnectionConfiguration c = new ConnectionConfiguration("127.0.0.1", 5222, "chat.example");
		c.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		ben = new XMPPConnection(c);
		ben.connect();
		ben.login("geo2017-102", "k102-ben");
		return ben;
	}

	/**
	 * Connects the second user on first use, then sends a message of chat type carrying text.
	 */
	void benSays(String to, String text) throws XMPPException {
		Message m = new Message(to, Message.Type.chat);
		m.setBody(text);
		(ben == null ? ben() : ben).sendPacket(m);
	}

	static void cmsSet(String id, String token, String field, String value) throws IOException {
		// A GET on the CMS update route, with id, token, field and value in the path. Opening and
		// closing the stream is enough to send it. Example: ("101", "k101-anna", "chatDisplay",
		// "0").
		new URL("http://127.0.0.1:" + CmsServer.PORT + "/device/user/update/" + id + "/" + token + "/" + field + "/" + value).openStream().close();
	}

	DataBaseHelperChecklist checklist() {
		DataBaseHelperChecklist c = new DataBaseHelperChecklist(app, DATA);
		c.openDataBase();
		return c;
	}

	void offlineMessage(String date, String text, String from) {
		DataBaseHelperChecklist c = checklist();
		// "notYou" marks a received message. stored() matches on the same marker.
		c.insertOfflineMessages(date, text, from, "notYou");
		c.close();
	}

	/** Anna logged in, with two offline messages from Ben (the last at 10:00) and one from Cara (09:30). */
	void annaHasMessagesFromBenAndCara() {
		loggedInAsAnna();
		offlineMessage("01-08-2017 09:00", "first", BEN);
		offlineMessage("01-08-2017 09:30", "from Cara", CARA);
		offlineMessage("01-08-2017 10:00", "second", BEN);
	}

	boolean stored(String table, String text, String from) {
		DataBaseHelperChecklist c = checklist();
		// "history" reads one sender's history, and any other name reads all offline messages. In
		// both, columns 2, 3 and 4 hold the text, the sender and the You/notYou marker.
		String[][] rows = table.equals("history") ? c.getHistory(from) : c.getOfflineMessages();
		c.close();
		for (String[] r : rows) {
			if (r[2].equals(text) && r[3].equals(from) && r[4].equals("notYou")) {
				return true;
			}
		}
		return false;
	}

	/** Fills the Activation dialog now shown and taps Login; returns that dialog. */
	static AlertDialog submit(EditText login, EditText pw, String email, String password) {
		// Checks that the activation dialog is showing before typing. The returned dialog lets
		// refused detect when a new one replaces it.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(ACTIVATION, shadowOf(d).getMessage().toString());
		login.setText(email);
		pw.setText(password);
		press(AlertDialog.BUTTON_POSITIVE);
		return d;
	}

	/** Waits for the refusal of a wrong login: the toast and a new dialog. */
	static void refused(AlertDialog d) {
		// A refusal brings up a fresh dialog, so the latest dialog differing from d marks it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != d);
		assertEquals("Your login has not been recognised. Please try again.", toast());
	}

	/** After a right login: waits for the next screen and the chat set-up, and returns the next Intent. */
	static Intent loggedIn(Activity a) {
		// Waits for the started Intent first, then settles so the tasks that store preferences and
		// connect chat have finished before they are checked. bcID is the one int preference.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		settle();
		SharedPreferences s = a.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		assertEquals(asList("Anna Berg", "anna@example.org", ANNA, "geo2017-101", "yes", "k101-anna", 101),
				asList(s.getString("userName", ""), s.getString("userEmail", ""), s.getString("chatIDComplete", ""),
						s.getString("chatIDLogin", ""), s.getString("memberID", ""), s.getString("bcToken", ""), s.getInt("bcID", 0)));
		assertTrue(CommonUtilities.connection.isAuthenticated());
		assertTrue(CommonUtilities.connection.getUser().startsWith(ANNA + "/"));
		// peekNextStartedActivity left the Intent queued, and this call removes it for the caller.
		return shadowOf(a).getNextStartedActivity();
	}

	Intent loginAnna(Activity a) {
		a.findViewById(R.id.blog).performClick();
		// network and SocialMedia each have their own input and pw fields, so the cast picks the
		// right pair.
		if (a instanceof network) {
			submit(((network) a).input, ((network) a).pw, "anna@example.org", "anna2017");
		} else {
			submit(((SocialMedia) a).input, ((SocialMedia) a).pw, "anna@example.org", "anna2017");
		}
		return loggedIn(a);
	}

	/** The rows of a message list: comment, then info. */
	static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<String>();
		for (int p = 0; p < lv.getAdapter().getCount(); p++) {
			OneComment c = (OneComment) lv.getAdapter().getItem(p);
			out.add(c.comment + " | " + c.info);
		}
		return out;
	}

	void offline() {
		// With a null active network, the app sees no connectivity.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void socialMediaButtonsOpenTheEventsOwnLinks() {
		SocialMedia sm = start(SocialMedia.class);
		int[] buttons = { R.id.twitter, R.id.facebook, R.id.linkedIn };
		String[] links = { "twitter", "facebook", "linkedin" };
		for (int k = 0; k < buttons.length; k++) {
			sm.findViewById(buttons[k]).performClick();
			// Each Intent is removed as it is read, so every button is checked against its own.
			Intent i = shadowOf(sm).getNextStartedActivity();
			assertEquals("whatsOn", name(i));
			assertEquals("https://www.example.com/" + links[k] + "/geo2017", i.getStringExtra("link"));
		}
	}

	// From SocialMedia's blog button, with a wrong login first
	@Test
	public void socialMediaLoginRefusesAWrongOneThenStoresTheUserConnectsAndOpensHome() throws Exception {
		// Set to 0 first, so the final assertion proves the login itself set it back to 1.
		cmsSet("101", "k101-anna", "registrationStatus", "0");
		SocialMedia sm = start(SocialMedia.class);
		sm.findViewById(R.id.blog).performClick();
		// A wrong password for a known email must be refused before the right one succeeds.
		refused(submit(sm.input, sm.pw, "anna@example.org", "anna2016"));
		submit(sm.input, sm.pw, "anna@example.org", "anna2017");
		assertEquals("insightApp", name(loggedIn(sm)));
		assertEquals("1", CmsServer.getUserField("101", "registrationStatus"));
	}

	// From network's chat button, with a wrong login first
	@Test
	public void networkLoginRefusesAWrongOneThenStoresTheUserConnectsAndOpensTheChatList() throws Exception {
		cmsSet("101", "k101-anna", "registrationStatus", "0");
		cmsSet("101", "k101-anna", "chatDisplay", "0");
		network n = start(network.class);
		n.findViewById(R.id.blog).performClick();
		// Here the refusal comes from an unknown email, not from a wrong password.
		refused(submit(n.input, n.pw, "nobody@example.org", "anna2017"));
		submit(n.input, n.pw, "anna@example.org", "anna2017");
		Intent i = loggedIn(n);
		assertEquals("SpeakerListing", name(i));
		// The extra is read as a String, so "0" and the int 0 differ here.
		assertEquals("0", i.getStringExtra("search"));
		assertEquals("1", CmsServer.getUserField("101", "registrationStatus"));
		assertEquals("1", CmsServer.getUserField("101", "chatDisplay"));
	}

	// A stored token the CMS does not know changes no user field, and the chat login fails
	@Test
	public void wrongTokenChangesNoFieldAndLogsNoOneIn() throws Exception {
		cmsSet("103", "k103-cara", "registrationStatus", "0");
		cmsSet("103", "k103-cara", "chatDisplay", "0");
		// Preferences for user 103 carry a token the CMS does not hold.
		prefs().edit().putInt("bcID", 103).putString("bcToken", "k103-old").putString("chatIDLogin", "geo2017-103").commit();
		network n = start(network.class);
		// Runs removeChatAsync directly, with the register URL as its parameter, then settles so
		// its result has arrived.
		n.new removeChatAsync().execute(app.getString(R.string.chatRegister));
		settle();
		assertEquals("0", CmsServer.getUserField("103", "registrationStatus"));
		assertEquals("0", CmsServer.getUserField("103", "chatDisplay"));
		assertFalse(CommonUtilities.connection.isAuthenticated());
		assertFalse(CommonUtilities.connection.isConnected());
	}

	// Through the listener each login screen attaches
	@Test
	public void aMessageArrivingAfterLoginIsStoredNotifiedAndToasted() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Both login screens run in turn. Preferences and toasts are cleared at the start of each
		// round, and disconnect() at its end, so the second round starts logged out.
		for (Class<? extends Activity> screen : asList(SocialMedia.class, network.class)) {
			ShadowToast.reset();
			prefs().edit().clear().commit();
			loginAnna(start(screen));
			// nanoTime makes the text unique, so a match in stored() cannot come from the other
			// round.
			String text = "Slides are at https://harbour.example/s/" + System.nanoTime();
			benSays(ANNA, text);
			// An arriving message must land both in the history and in the offline message table,
			// marked notYou and from BEN.
			waitFor(() -> stored("history", text, BEN) && stored("offlineMessages", text, BEN));
			waitFor(() -> "You have new chat messages".equals(toast()));
			List<Notification> posted = shadowOf(nm).getAllNotifications();
			// Exactly one notification, whose PendingIntent opens OfflineMessagesIntro. cancelAll
			// clears it for the next round.
			assertEquals(1, posted.size());
			assertEquals("OfflineMessagesIntro", name(shadowOf(posted.get(0).contentIntent).getSavedIntent()));
			nm.cancelAll();
			disconnect();
		}
	}

	@Test
	public void chatListShowsRegisteredUsersSearchesOpensChatsAndSendsRemoval() throws IOException {
		loggedInAsAnna();
		SpeakerListing sl = start(SpeakerListing.class, "search", "0", "searchResult", "");
		ListView lv = (ListView) sl.findViewById(android.R.id.list);
		List<String> shown = texts(lv);
		// The list must show user 102's name and chat address, and must not list the third user.
		assertTrue(shown.containsAll(asList("Anna Berg", "Ben Cole", BEN)));
		assertFalse(shown.contains("Cara Dunn"));

		sl.findViewById(R.id.offlineButton).performClick();
		assertEquals("OfflineMessagesActivity", next(sl));
		// Delete must post the logged-in email to the chat-delete route and report success. With
		// the server stopped, the same tap must report failure.
		sl.findViewById(R.id.delete).performClick();
		waitFor(() -> CmsServer.received().stream().anyMatch(r -> r.path.equals("/device/api/chat-delete")
				&& "anna@example.org".equals(r.form.get("email"))));
		waitFor(() -> "Your removal request has been submitted".equals(toast()));
		withCmsDown(() -> {
			sl.findViewById(R.id.delete).performClick();
			waitFor(() -> "Your removal request could not be submitted. Please try again.".equals(toast()));
		});

		// Searching for "cole" through the dialog starts a new SpeakerListing. It is built from
		// that Intent and must hold just one row.
		sl.findViewById(R.id.search).performClick();
		sl.input.setText("cole");
		press(AlertDialog.BUTTON_POSITIVE);
		SpeakerListing found = Robolectric.buildActivity(SpeakerListing.class, shadowOf(sl).getNextStartedActivity()).setup().get();
		ListView flv = (ListView) found.findViewById(android.R.id.list);
		assertEquals(1, flv.getAdapter().getCount());
		assertTrue(texts(flv).contains("Ben Cole"));
		tap(flv, 0);
		Intent chat = shadowOf(found).getNextStartedActivity();
		assertEquals("HelloBubblesActivity", name(chat));
		// Tapping the found row opens the chat with the full address as the "link" extra.
		assertEquals(BEN, chat.getStringExtra("link"));
	}

	// Whether a contact has activated chat is read again on each tap
	@Test
	public void aContactWhoseRegistrationEndedAfterTheListWasBuiltIsNotYetActivated() {
		loggedInAsAnna();
		SpeakerListing sl = start(SpeakerListing.class, "search", "0", "searchResult", "");
		// Writes straight to the database file behind the screen that is already open.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DATA + "database.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE users SET registrationStatus = 0 WHERE id = 102");
		db.close();
		tap((ListView) sl.findViewById(android.R.id.list), 1);
		assertEquals("Your selected delegate has not yet activated this feature.", toast());
		// After the refusal, no activity may start.
		assertNull(next(sl));
	}

	// No chat with yourself, and none offline, on each screen that opens chats
	@Test
	public void noChatWithYourselfAndNoneOfflineFromAnyList() {
		loggedInAsAnna();
		// A message from ANNA herself puts her into both message lists, so each list has a row for
		// her to tap.
		offlineMessage("01-08-2017 09:00", "note to self", ANNA);
		offlineMessage("01-08-2017 09:10", "hello", BEN);
		for (boolean online : new boolean[] { true, false }) {
			if (!online) {
				// The second round cuts connectivity while the stored rows stay the same.
				offline();
			}
			// Anna is row 0 of the chat list and row 1 (the older sender) of both message lists; Ben the other.
			List<String> toasts = new ArrayList<String>();
			SpeakerListing sl = start(SpeakerListing.class, "search", "0", "searchResult", "");
			// Offline, the tap goes to BEN's row, so the offline refusal is shown for a contact
			// who would otherwise be allowed, not just for oneself.
			tap((ListView) sl.findViewById(android.R.id.list), online ? 0 : 1);
			toasts.add(toast());
			OfflineMessagesActivity oa = start(OfflineMessagesActivity.class);
			tap((ListView) oa.findViewById(R.id.listView1), online ? 1 : 0);
			toasts.add(toast());
			OfflineMessagesIntro oi = start(OfflineMessagesIntro.class);
			tap((ListView) oi.findViewById(R.id.listView1), online ? 1 : 0);
			// This list asks through a dialog first, and the positive button chooses chat.
			press(AlertDialog.BUTTON_POSITIVE);
			toasts.add(toast());
			String expected = online ? SELF : OFFLINE;
			assertEquals(asList(expected, expected, expected), toasts);
			// The toast count is not reset between rounds, so the second round ends at 6.
			assertEquals(online ? 3 : 6, ShadowToast.shownToastCount());
			assertEquals(asList(null, null, null), asList(next(sl), next(oa), next(oi)));
		}
	}

	@Test
	public void chatShowsHistorySendsAndStoresALineAndShowsAnArrivingOne() throws Exception {
		loggedInAsAnna();
		DataBaseHelperChecklist c = checklist();
		// One line sent ("You") and one received. They must show in that order, the sent line with
		// left false and the received one with left true.
		c.insertHistory("01-08-2017 10:00", "Hi Ben", BEN, "You");
		c.insertHistory("01-08-2017 10:01", "Hi Anna", BEN, "notYou");
		c.close();
		// The collector exists before the chat opens, so no message from ANNA can be missed.
		PacketCollector got = ben().createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		HelloBubblesActivity hb = start(HelloBubblesActivity.class, "link", BEN);
		ListView lv = (ListView) hb.findViewById(R.id.bubbleList);
		assertEquals(asList("Hi Ben | 01-08-2017 10:00", "Hi Anna | 01-08-2017 10:01"), rows(lv).subList(0, 2));
		assertEquals(asList(false, true), asList(((OneComment) lv.getAdapter().getItem(0)).left, ((OneComment) lv.getAdapter().getItem(1)).left));
		// Lets the chat screen's set-up tasks finish before anything is sent.
		settle();

		String out = "To Ben " + System.nanoTime();
		((EditText) hb.findViewById(R.id.bubbleText)).setText(out);
		hb.findViewById(R.id.bubbleSend).performClick();
		settle();
		Message m;
		// Skips unrelated chat messages until the one just sent arrives. nextResult returns null
		// after 5 s with none, which ends the loop.
		do {
			m = (Message) got.nextResult(5000);
		} while (m != null && !out.equals(m.getBody()));
		assertTrue(m.getFrom().startsWith(ANNA + "/"));
		c = checklist();
		String[][] history = c.getHistory(BEN);
		c.close();
		// The newest history row must hold the text, the peer and "You" in columns 2 to 4, and the
		// list's last row must show the same text.
		assertEquals(asList(out, BEN, "You"), asList(history[history.length - 1]).subList(2, 5));
		assertTrue(rows(lv).get(rows(lv).size() - 1).startsWith(out + " | "));

		String in = "To Anna " + System.nanoTime();
		benSays(ANNA, in);
		// An incoming line must appear in the open chat's list without the screen being reopened.
		waitFor(() -> rows(lv).stream().anyMatch(r -> r.startsWith(in + " | ")));
	}

	@Test
	public void offlineMessagesListOneRowPerSenderAndOpenTheChat() {
		annaHasMessagesFromBenAndCara();
		OfflineMessagesActivity oa = start(OfflineMessagesActivity.class);
		ListView lv = (ListView) oa.findViewById(R.id.listView1);
		// One row per sender, each with the time of that sender's latest message. BEN, whose last
		// message is later, comes first.
		assertEquals(asList("Ben Cole | Last Message: 01-08-2017 10:00", "Cara Dunn | Last Message: 01-08-2017 09:30"), rows(lv));
		assertTrue(texts(lv).contains("Cara Dunn"));
		tap(lv, 1);
		Intent chat = shadowOf(oa).getNextStartedActivity();
		assertEquals("HelloBubblesActivity", name(chat));
		assertEquals(CARA, chat.getStringExtra("link"));
		// Opening a chat from this list also finishes the list.
		assertTrue(oa.isFinishing());
	}

	@Test
	public void offlineMessagesIntroOffersChatDeleteAndCancel() {
		annaHasMessagesFromBenAndCara();
		OfflineMessagesIntro oi = start(OfflineMessagesIntro.class);
		ListView lv = (ListView) oi.findViewById(R.id.listView1);
		assertEquals(asList("Ben Cole | Last Message: 01-08-2017 10:00", "Cara Dunn | Last Message: 01-08-2017 09:30"), rows(lv));

		tap(lv, 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Chat Choices", shadowOf(d).getTitle().toString());
		// Negative is Cancel. It dismisses the dialog and starts nothing.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(d.isShowing());
		assertNull(next(oi));

		tap(lv, 0);
		press(AlertDialog.BUTTON_POSITIVE);
		Intent chat = shadowOf(oi).getNextStartedActivity();
		assertEquals("HelloBubblesActivity", name(chat));
		assertEquals(BEN, chat.getStringExtra("link"));

		tap(lv, 0);
		// Neutral deletes that sender's messages and restarts this screen. The rebuilt screen must
		// list only the remaining sender.
		press(AlertDialog.BUTTON_NEUTRAL);
		Intent again = shadowOf(oi).getNextStartedActivity();
		assertEquals("OfflineMessagesIntro", name(again));
		OfflineMessagesIntro refreshed = Robolectric.buildActivity(OfflineMessagesIntro.class, again).setup().get();
		assertEquals(asList("Cara Dunn | Last Message: 01-08-2017 09:30"), rows((ListView) refreshed.findViewById(R.id.listView1)));
	}

	@Test
	public void networkBusinessCardButtonShowsTheLoggedInUsersDetails() {
		loggedInAsAnna();
		network n = start(network.class);
		n.findViewById(R.id.google).performClick();
		Intent i = shadowOf(n).getNextStartedActivity();
		assertEquals("BusinessCardDetails", name(i));
		BusinessCardDetails bc = Robolectric.buildActivity(BusinessCardDetails.class, i).setup().get();
		// The card joins name, job title, organisation, email and two phone numbers with newlines.
		assertEquals("Anna Berg\nProfessor of Glaciology\nNordic Geo Institute\nanna@example.org\n+44 20 7000 0101\n+44 7700 900101",
				((TextView) bc.findViewById(R.id.cardDetails)).getText().toString());
	}
}
