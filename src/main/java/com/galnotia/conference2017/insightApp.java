/*
 * Runs at launch. If dataPath holds no database.sqlite yet, it builds one from the SQL asset and
 * starts a background download of every image path that database names. It then opens the
 * database, reads the welcome row for the stored eventID and the home menu rows, closes it, and
 * lists the menu titles. The rows stay in a static field, so the click listener maps a tapped
 * position back to its full row, and openMenuItem builds the matching Intent from it.
 */
package com.galnotia.conference2017;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The start and the home screen. On the first run it builds the app database from
 * assets/database.sql and fetches the seed images in the background. It shows the event name and
 * the home menu; a tap opens the screen that the row's menuItemType names.
 */
public class insightApp extends Activity {

	/**
	 * Row r here is list position r, so the titles and this array must always be rebuilt together.
	 */
	private static String[][] menu;
	ListView lv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		String dataPath = getString(R.string.dataPath);
		
		// The file's existence alone marks a first run. The download starts only after
		// buildDatabase returns, because the task reads its paths from the new database.
		if (!new File(dataPath + "database.sqlite").exists()) {
			buildDatabase(this, dataPath);
			new downloadImages().execute();
		}

		// eventID falls back to 1 when the preference was never written.
		SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, dataPath);
		db.openDataBase();
		// Slot 0 is the event name.
		String[] welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1));
		menu = db.getMenu(1, 0);
		db.close();

		TextView eventName = (TextView) findViewById(R.id.eventName);
		eventName.setText(welcomeText[0]);

		// Column 0 of each menu row is the title shown in the list.
		String[] titles = new String[menu.length];
		for (int r = 0; r < menu.length; r++) {
			titles[r] = menu[r][0];
		}

		lv = (ListView) findViewById(R.id.menuList);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openMenuItem(menu[position]);
			}
		});
	}

	/**
	 * A getMenu row: 0 title, 1 pageID, 2 menuItemID, 5 menuItemType, 8 userType. The screens
	 * opened here read "pageID" and "parentID" as Strings and "search" as an int.
	 */
	private void openMenuItem(String[] item) {
		String type = item[5];
		Intent intent;
		
		// Types are compared ignoring case, so "Page" and "page" both match. A type that matches
		// no branch makes the tap do nothing.
		if (type.equalsIgnoreCase("page")) {
			intent = new Intent(this, pageLayoutFull.class);
			intent.putExtra("pageID", item[1]);
		} else if (type.equalsIgnoreCase("parent")) {
			intent = new Intent(this, NavigationFull.class);
			intent.putExtra("parentID", item[2]);
			intent.putExtra("title", item[0]);
			intent.putExtra("search", 0);
			intent.putExtra("searchString", "");
		} else if (type.equalsIgnoreCase("list-users")) {
			intent = new Intent(this, NavigationFull.class);
			// Unlike "parent", this passes column 8 as parentID, and sets search to 1.
			intent.putExtra("parentID", item[8]);
			intent.putExtra("title", item[0]);
			intent.putExtra("search", 1);
			intent.putExtra("searchString", "");
		} else if (type.equalsIgnoreCase("floorplans")) {
			intent = new Intent(this, NavigationFullLocation.class);
			intent.putExtra("parentID", item[2]);
			intent.putExtra("title", item[0]);
		} else if (type.equalsIgnoreCase("external")) {
			// The link is looked up by menuItemID at tap time, over a short-lived database
			// connection of its own.
			DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
			db.openDataBase();
			intent = new Intent(this, whatsOn.class);
			intent.putExtra("link", db.getMenuItemExternalURL(Integer.parseInt(item[2])));
			db.close();
		} else if (type.equalsIgnoreCase("exhibitors")) {
			intent = new Intent(this, ExhibitorListing.class);
		} else if (type.equalsIgnoreCase("social")) {
			intent = new Intent(this, SocialMedia.class);
		} else if (type.equalsIgnoreCase("network")) {
			intent = new Intent(this, network.class);
		} else if (type.equalsIgnoreCase("messages")) {
			intent = new Intent(this, OfflineMessagesIntro.class);
		} else if (type.equalsIgnoreCase("feedback")) {
			intent = new Intent(this, Feedback.class);
			intent.putExtra("pageID", item[1]);
		} else {
			return;
		}
		
		startActivity(intent);
	}

	/**
	 * Creates dataPath + "database.sqlite" from assets/database.sql. A statement ends at a line
	 * that ends with ";".
	 */
	static void buildDatabase(Context context, String dataPath) {
		// mkdirs creates any missing folders in the chain, so openOrCreateDatabase can create the
		// file inside them.
		new File(dataPath).mkdirs();
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(dataPath + "database.sqlite", null);
		// All statements run in one transaction. It is marked successful only after the whole
		// asset has been read without an IOException, so on an I/O failure endTransaction rolls
		// the entire build back.
		database.beginTransaction();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("database.sql"), "UTF-8"));
			StringBuilder statement = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				// Lines are joined with newlines until one ends in ';'. Example: "CREATE TABLE t
				// (" then "a INT);" run as one statement. Text after the last ';' line is never
				// executed.
				statement.append(line).append("\n");
				// trim lets a ';' followed by spaces still end the statement.
				if (line.trim().endsWith(";")) {
					database.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
			in.close();
			database.setTransactionSuccessful();
		} catch (IOException e) {
			e.printStackTrace();
		}
		database.endTransaction();
		database.close();
	}

	/////////////////////////////////////////////////////
	///// PRE-DOWNLOAD SOURCE FILES ON COLD START
	////////////////////////////////////////////////////

	/**
	 * Fetches every image the seed names from cmsurl + path into the data folder, under the last
	 * segment of the path. A file that fails is skipped.
	 */
	class downloadImages extends AsyncTask<String, String, String> {

		protected String doInBackground(String... aurl) {
			// All seven lists are read, and the database closed, before any network work starts,
			// so no connection is held during the downloads.
			DataBaseHelperNEW db = new DataBaseHelperNEW(insightApp.this, getString(R.string.dataPath));
			db.openDataBase();
			String[][] lists = { db.getUserImages(), db.getItemImages(), db.getSponsorImages(),
					db.getLocationImages(), db.getFloorLocationImages(), db.getPageImages(),
					db.getPageThumbImages() };
			db.close();

			DownloadManager downloadManager = new DownloadManager();
			for (String[] list : lists) {
				for (String path : list) {
					// Empty slots and values that are no path (such as "0") name no file.
					if (path == null || !path.contains("/")) {
						continue;
					}
					// Example: "uploads/users/a.jpg" splits into three parts. It is fetched from
					// cmsurl + "uploads/users/a.jpg" and saved as "a.jpg".
					String[] arrOfStr = path.split("[/]");
					try {
						downloadManager.DownloadFromUrl(getString(R.string.cmsurl) + path, arrOfStr[arrOfStr.length-1]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return "success";
		}
	}
}
