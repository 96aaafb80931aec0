/*
 * Runs one chat screen on the shared CommonUtilities.connection. onCreate fills the adapter from
 * stored history, then runs a sendMessageAsync with no line to connect, and each Send starts
 * another task carrying the line. Network work happens in doInBackground, while onPostExecute, on
 * the UI thread, attaches the listener to whichever connection is current and stores and shows
 * sent lines. Incoming lines arrive on the chat library's thread and are posted to the UI thread.
 */
package com.galnotia.conference2017;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * The chat with extra "link" (a chat ID): its stored history as bubbles ("You" on the right), a
 * field whose Send sends the line and stores it, and the lines that arrive from that chat ID while
 * the screen is open.
 */
public class HelloBubblesActivity extends Activity {

	private ListView lv;
	private DiscussArrayAdapter adapter;
	private EditText editText1;
	private Button sendButton;
	String chatID;
	SharedPreferences settings;
	// The connection the listener is added to, so it can be moved or removed.
	private XMPPConnection listening;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hellobubbles);

		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		// getExtras is used without a null check, so the starting intent must carry the "link"
		// extra.
		chatID = getIntent().getExtras().getString("link");

		lv = (ListView) findViewById(R.id.bubbleList);
		adapter = new DiscussArrayAdapter(getApplicationContext(), R.layout.listitem_discuss);
		lv.setAdapter(adapter);

		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(HelloBubblesActivity.this, getString(R.string.dataPath));
		dbC.openDataBase();
		String[][] history = dbC.getHistory(chatID);
		dbC.close();
		for (int i = 0; i < history.length; i++) {
			// Rows not written by "You" go on the left. For example, the stored row [7, date,
			// "hi", chatID, "notYou"] becomes a left bubble "hi" with the date as info and id 7.
			adapter.add(new OneComment(!history[i][4].equals("You"), history[i][2], history[i][1], Integer.parseInt(history[i][0])));
		}

		editText1 = (EditText) findViewById(R.id.bubbleText);
		sendButton = (Button) findViewById(R.id.bubbleSend);
		sendButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String line = editText1.getText().toString().trim();
				if (line.length() > 0) {
					editText1.setText("");
					new sendMessageAsync().execute(line);
				}
			}
		});

		// Connects if need be and starts listening for this chat.
		new sendMessageAsync().execute();
	}

	PacketListener listener = new PacketListener() {

		@Override
		public void processPacket(Packet packet) {
			final Message message = (Message) packet;
			if (message.getBody() != null) {
				// The chat library calls this on its own thread.
				runOnUiThread(new Runnable() {
					public void run() {
						// Incoming lines are only shown here and are not written to history.
						adapter.add(new OneComment(true, message.getBody(), now(), 0));
					}
				});
			}
		}
	};

	private String now() {
		// SimpleDateFormat keeps mutable state, so a new one is made per call instead of being
		// shared.
		Format formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		return formatter.format(Calendar.getInstance().getTime());
	}

	/**
	 * Connects CommonUtilities.connection with the stored login when it is not connected, then
	 * sends the line it is given (none: only connects). Returns the line when it was sent.
	 */
	class sendMessageAsync extends AsyncTask<String, String, String> {
		boolean sending;

		@Override
		protected String doInBackground(String... line) {
			// execute() with no argument passes an empty array, which marks a connect-only run.
			sending = line.length > 0;
			if (CommonUtilities.connection == null || !CommonUtilities.connection.isConnected()) {
				// SmackAndroid.init prepares the chat library on Android before the first
				// connection is built.
				SmackAndroid.init(HelloBubblesActivity.this);
				CommonUtilities.setConnection(HelloBubblesActivity.this, settings.getString("chatIDLogin", "none"));
			}
			// A failed login leaves the connection disconnected, so the line is dropped here and
			// onPostExecute shows the toast.
			if (!sending || !CommonUtilities.connection.isConnected()) {
				return null;
			}
			Message message = new Message(chatID, Message.Type.chat);
			message.setBody(line[0]);
			CommonUtilities.connection.sendPacket(message);
			return line[0];
		}

		@Override
		protected void onPostExecute(String result) {
			// setConnection replaces the connection object on every reconnect, so the listener is
			// moved to the new one, or lines from the reconnected session would never reach this
			// screen.
			if (listening != CommonUtilities.connection) {
				if (listening != null) {
					listening.removePacketListener(listener);
				}
				// Only chat-type messages from this chat ID reach the listener.
				PacketFilter filter = new AndFilter(new MessageTypeFilter(Message.Type.chat), new FromMatchesFilter(chatID));
				CommonUtilities.connection.addPacketListener(listener, filter);
				listening = CommonUtilities.connection;
			}
			// The line is stored and shown only after the send succeeded, using the same time in
			// history and in the bubble.
			if (result != null) {
				String s = now();
				DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(HelloBubblesActivity.this, getString(R.string.dataPath));
				dbC.openDataBase();
				dbC.insertHistory(s, result, chatID, "You");
				dbC.close();
				adapter.add(new OneComment(false, result, s, 0));
			} else if (sending) {
				Toast.makeText(HelloBubblesActivity.this, "Your message could not be sent.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The connection is static and outlives the activity, so the listener is removed to stop
		// it posting into a destroyed screen.
		if (listening != null) {
			listening.removePacketListener(listener);
		}
		super.onDestroy();
	}
}
