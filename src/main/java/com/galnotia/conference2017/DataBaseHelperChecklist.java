/*
 * Keeps the user's personal records in a separate SQLite file and uses SQLiteOpenHelper only as a
 * base class. openDataBase opens the file directly by path and runs CREATE TABLE IF NOT EXISTS, so
 * onCreate and onUpgrade stay empty and the version number has no effect. Every other method runs
 * one parameterised statement on myDataBase, and the query methods copy cursor rows into String
 * arrays and close the cursor. Callers make, open, use and close a helper for each task, as
 * HelloBubblesActivity does.
 */
package com.galnotia.conference2017;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * The user's own data (scanned contacts, feedback rewards, personal schedule, chat history,
 * offline messages and notes) in its own SQLite file, dataPath + "checklist.sqlite". The file and
 * its tables are created by openDataBase, which must be called before any other method.
 */
public class DataBaseHelperChecklist extends SQLiteOpenHelper {

	/**
	 * Used by the super call in the constructor and by openDataBase to build the full file path.
	 */
	private static String DB_NAME = "checklist.sqlite";

	private String DB_PATH;

	private SQLiteDatabase myDataBase;

	public DataBaseHelperChecklist(Context context, String DBPath) {
		// The name and version given to the base class only matter for getWritableDatabase and
		// getReadableDatabase, which this class does not call.
		super(context, DB_NAME, null, 1);
		// DBPath must end in "/", as for DataBaseHelperNEW.
		DB_PATH = DBPath;
	}

	public void openDataBase() throws SQLException {

		//Make the data folder on first use
		File folder = new File(DB_PATH);
		// mkdirs also creates every missing parent folder, and openDatabase would fail if the
		// folder did not exist.
		if (!folder.exists())
			folder.mkdirs();

		//Open the database, creating the file when it is missing
		String myPath = DB_PATH + DB_NAME;
		// CREATE_IF_NECESSARY makes a fresh empty file on first run, and NO_LOCALIZED_COLLATORS
		// skips the locale setup, so the file needs no android_metadata table.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);

		//Create the tables
		myDataBase.execSQL("CREATE TABLE IF NOT EXISTS exhibitors (id INTEGER PRIMARY KEY AUTOINCREMENT, field0 TEXT, field1 TEXT, field2 TEXT, field3 TEXT, field4 TEXT, field5 TEXT, field6 TEXT, field7 TEXT, field8 TEXT, field9 TEXT, field10 TEXT, field11 TEXT, field12 TEXT)");
		// These statements run on every open. IF NOT EXISTS leaves existing tables and rows
		// untouched, so a changed column list never reaches a file that already has that table.
		myDataBase.execSQL("CREATE TABLE IF NOT EXISTS rewards (id INTEGER PRIMARY KEY AUTOINCREMENT, pageID INTEGER)");
		myDataBase.execSQL("CREATE TABLE IF NOT EXISTS agenda (id INTEGER PRIMARY KEY AUTOINCREMENT, pageID INTEGER, timeStart TEXT, timeEnd TEXT, agendaDate TEXT, agendaType TEXT, title TEXT, location TEXT)");
		myDataBase.execSQL("CREATE TABLE IF NOT EXISTS history (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, message TEXT, chatID TEXT, who TEXT)");
		myDataBase.execSQL("CREATE TABLE IF NOT EXISTS offlineMessages (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, message TEXT, chatID TEXT, who TEXT)");
		myDataBase.execSQL("CREATE TABLE IF NOT EXISTS notes (id INTEGER PRIMARY KEY AUTOINCREMENT, pageID INTEGER, note TEXT)");
	}

	@Override
	public synchronized void close() {

		// Closes the handle that openDataBase opened directly, which the base class close does not
		// track.
		if (myDataBase != null)
			myDataBase.close();

		super.close();
	}

	/**
	 * No schema is created here; openDataBase creates the tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * Empty because the version passed to super never changes and openDataBase does its own schema
	 * work.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/////////////////////////////////////////////////////
	///// SCANNED CONTACTS
	/////////////////////////////////////////////////////

	/**
	 * Stores the 13 fields of a scanned contact; null fields are stored as NULL.
	 */
	public void insertExhibitor(String f0, String f1, String f2, String f3, String f4, String f5, String f6,
			String f7, String f8, String f9, String f10, String f11, String f12) {

		String MY_QUERY = "INSERT INTO exhibitors (field0, field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12) " +
				"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

		// The values are bound as arguments, so quotes inside scanned text cannot break the
		// statement.
		myDataBase.execSQL(MY_QUERY, new Object[]{f0, f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12});
	}

	/**
	 * Slot 0 holds the id of the last stored contact, or null when there is none.
	 */
	public String[] getExhibitorID() {
		// AUTOINCREMENT ids never go down, so the highest id is the last row inserted, even after
		// deletes.
		String MY_QUERY = "SELECT id FROM exhibitors ORDER BY id DESC LIMIT 1;";
		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		String[] result = new String[1];
		//Open
		if (mCursor.moveToFirst()) {
			result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
		}

		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		return result;
	}

	/**
	 * Lists the scanned contacts in the order they were stored. Each row is [id, f0 .. f12]; the
	 * array has zero length when nothing was scanned.
	 */
	public String[][] getExhibitors() {
		String MY_QUERY = "SELECT * FROM exhibitors ORDER BY id ASC;";
		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		//Define array
		int row = 0;
		int rows = mCursor.getCount();
		// 14 columns: the id plus field0 to field12.
		int columns = 14;
		String[][] result = new String[rows][columns];
		//Run through
		if (mCursor.moveToFirst()) {
			do {
				//0 - ID
				result[row][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
				//1 to 13 - the scanned fields f0 to f12
				for (int f = 0; f < 13; f++) {
					// Slot f + 1 holds column field f, so for example field4 lands in slot 5, and
					// NULL columns come back as null.
					result[row][f + 1] = mCursor.getString(mCursor.getColumnIndex("field" + f));
				}
				//Index
				row++;
			} while (mCursor.moveToNext());
		}

		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		return result;
	}

	/////////////////////////////////////////////////////
	///// FEEDBACK REWARDS
	/////////////////////////////////////////////////////

	/**
	 * Records that feedback was sent for the page.
	 */
	public void insertReward(Integer pageID) {
		String MY_QUERY = "INSERT INTO rewards (pageID) VALUES (?);";

		myDataBase.execSQL(MY_QUERY, new Object[]{pageID});
	}

	/**
	 * Returns the id of the page's reward row, or 0 when feedback was not sent for it.
	 */
	public int getRewardID(Integer pageID) {
		// If insertReward ran more than once for a page, moveToFirst reads just one of the
		// matching rows, and any nonzero result means the feedback was sent.
		String MY_QUERY = "SELECT id FROM rewards WHERE pageID = ?;";
		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(pageID)});
		// 0 can mean "none" because AUTOINCREMENT ids start at 1.
		int result = 0;
		//Open
		if (mCursor.moveToFirst()) {
			result = mCursor.getInt(mCursor.getColumnIndex("id"));
		}

		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		return result;
	}

	/////////////////////////////////////////////////////
	///// PERSONAL SCHEDULE
	/////////////////////////////////////////////////////

	/**
	 * Adds the page to the personal schedule. pageLayoutFull, the one caller, hands the end time
	 * before the start time.
	 */
	public void insertAgenda(Integer pageID, String end, String start, String date, String type, String title, String location) {
		String MY_QUERY = "INSERT INTO agenda (pageID, timeStart, timeEnd, agendaDate, agendaType, title, location) VALUES (?, ?, ?, ?, ?, ?, ?);";

		// Arguments bind in column order, so start is stored in timeStart and end in timeEnd even
		// though the parameters arrive the other way round.
		myDataBase.execSQL(MY_QUERY, new Object[]{pageID, start, end, date, type, title, location});
	}

	/**
	 * Returns [pageID, start, end, date, type, title, location] of the page's schedule entry.
	 * Every slot, slot 0 included, is null when the page is not in the schedule.
	 */
	public String[] getAgenda(Integer pageID) {
		String MY_QUERY = "SELECT * FROM agenda WHERE pageID = ?;";
		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(pageID)});
		String[] result = new String[7];
		//Open
		if (mCursor.moveToFirst()) {
			// Only the first matching row is read, so a page added twice still yields a single
			// entry.
			result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
			result[1] = mCursor.getString(mCursor.getColumnIndex("timeStart"));
			result[2] = mCursor.getString(mCursor.getColumnIndex("timeEnd"));
			result[3] = mCursor.getString(mCursor.getColumnIndex("agendaDate"));
			result[4] = mCursor.getString(mCursor.getColumnIndex("agendaType"));
			result[5] = mCursor.getString(mCursor.getColumnIndex("title"));
			result[6] = mCursor.getString(mCursor.getColumnIndex("location"));
		}

		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		return result;
	}

	/////////////////////////////////////////////////////
	///// CHAT HISTORY AND OFFLINE MESSAGES
	/////////////////////////////////////////////////////

	/**
	 * Stores a chat line. who is "You" for lines sent and "notYou" for lines received.
	 */
	public void insertHistory(String date, String message, String chatID, String who) {
		String MY_QUERY = "INSERT INTO history (date, message, chatID, who) VALUES (?, ?, ?, ?);";

		myDataBase.execSQL(MY_QUERY, new Object[]{date, message, chatID, who});
	}

	/**
	 * Stores a received line for the offline messages list.
	 */
	public void insertOfflineMessages(String date, String message, String chatID, String who) {
		String MY_QUERY = "INSERT INTO offlineMessages (date, message, chatID, who) VALUES (?, ?, ?, ?);";

		myDataBase.execSQL(MY_QUERY, new Object[]{date, message, chatID, who});
	}

	/**
	 * One row per sender, the sender's last message: [id, date, message, chatID, who], the most
	 * recent sender first. The array has zero length when there are no messages.
	 */
	public String[][] getOfflineMessages() {
		// The subquery takes the highest id per chatID, which is that sender's newest row, and
		// ORDER BY id DESC then puts the sender heard from last at the top. For example, ids 1
		// (A), 2 (B) and 3 (A) give rows 3 then 2.
		String MY_QUERY = "SELECT * FROM offlineMessages WHERE id IN (SELECT MAX(id) FROM offlineMessages GROUP BY chatID) ORDER BY id DESC;";
		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

		return readMessages(mCursor);
	}

	/**
	 * The lines of the chat with chatID, oldest first: rows [id, date, message, chatID, who].
	 */
	public String[][] getHistory(String chatID) {
		String MY_QUERY = "SELECT * FROM history WHERE chatID = ? ORDER BY id ASC;";
		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(chatID)});

		return readMessages(mCursor);
	}

	/**
	 * Reads message rows [id, date, message, chatID, who] and closes the cursor.
	 */
	private String[][] readMessages(Cursor mCursor) {
		int row = 0;
		// The array is sized from getCount before any row is read, so row never goes past rows -
		// 1, and an empty cursor gives a zero-length array.
		int rows = mCursor.getCount();
		int columns = 5;
		String[][] result = new String[rows][columns];
		//Run through
		if (mCursor.moveToFirst()) {
			do {
				result[row][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
				result[row][1] = mCursor.getString(mCursor.getColumnIndex("date"));
				result[row][2] = mCursor.getString(mCursor.getColumnIndex("message"));
				result[row][3] = mCursor.getString(mCursor.getColumnIndex("chatID"));
				result[row][4] = mCursor.getString(mCursor.getColumnIndex("who"));
				//Index
				row++;
			} while (mCursor.moveToNext());
		}

		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		return result;
	}

	/**
	 * Returns the sender's chat ID of offline message id, or "" when there is no such message.
	 */
	public String getChatID(Integer id) {
		String MY_QUERY = "SELECT chatID FROM offlineMessages WHERE id = ?;";
		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(id)});
		String result = "";
		//Open
		if (mCursor.moveToFirst()) {
			result = mCursor.getString(mCursor.getColumnIndex("chatID"));
		}

		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		return result;
	}

	/**
	 * Removes the sender of offline message id from the list: deletes every offline message
	 * from that sender's chat ID.
	 */
	public void deleteOfflineMessage(Integer id) {
		// The subquery finds the chat ID first, so one id removes the whole conversation from the
		// list. An unknown id makes the subquery NULL, which matches no row.
		String MY_QUERY = "DELETE FROM offlineMessages WHERE chatID = (SELECT chatID FROM offlineMessages WHERE id = ?);";

		myDataBase.execSQL(MY_QUERY, new Object[]{id});
	}

	/**
	 * Deletes the chat history with the sender of offline message id. The offline message must
	 * still exist, since its chat ID is looked up there.
	 */
	public void deleteHistory(Integer id) {
		// Run this before deleteOfflineMessage for the same id, because that call removes the row
		// this subquery reads, and in the other order no history is deleted.
		String MY_QUERY = "DELETE FROM history WHERE chatID = (SELECT chatID FROM offlineMessages WHERE id = ?);";

		myDataBase.execSQL(MY_QUERY, new Object[]{id});
	}

	/////////////////////////////////////////////////////
	///// NOTES
	/////////////////////////////////////////////////////

	/**
	 * Stores a new note on the page.
	 */
	public void insertNote(Integer pageID, String note) {
		String MY_QUERY = "INSERT INTO notes (pageID, note) VALUES (?, ?);";

		// Each call adds a new row, so notes on a page accumulate rather than replace one another.
		myDataBase.execSQL(MY_QUERY, new Object[]{pageID, note});
	}
}
