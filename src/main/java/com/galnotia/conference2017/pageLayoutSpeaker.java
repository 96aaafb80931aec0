/*
 * In onCreate, reads the user row and that user's session rows, closes the database, and then
 * fills the profile views and a list of session titles. A tapped session opens pageLayoutFull with
 * its pageID, a parentID of "0", and the int "source" extra passed on from this screen's own
 * Intent.
 */
package com.galnotia.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Profile of user "pageID" (a String): name or company, picture, job title, description, and
 * the sessions of that user, each opening pageLayoutFull.
 */
public class pageLayoutSpeaker extends Activity {

	Integer pageID;
	Bundle extras;
	String[][] info;
	String[][] sessions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		extras = getIntent().getExtras();
		// The extra must be a String of digits. Integer.parseInt throws NumberFormatException for
		// anything else, including a missing extra, which arrives as null.
		pageID = Integer.parseInt(extras.getString("pageID"));

		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		// Row 0 is read: 0 description (HTML), 3 name or company, 10 picture, 12 job title.
		info = db.getUserInfo(pageID);
		// Rows [pageID, page title]; null when the user has no sessions.
		sessions = db.getSessionIDs(pageID);
		db.close();

		setContentView(R.layout.pagelayoutspeaker);

		TextView name = (TextView) findViewById(R.id.speakerName);
		name.setText(info[0][3]);
		TextView jobTitle = (TextView) findViewById(R.id.speakerJobTitle);
		jobTitle.setText(info[0][12]);
		TextView description = (TextView) findViewById(R.id.speakerDescription);
		if (info[0][0] != null) description.setText(Html.fromHtml(info[0][0]));

		ImageView picture = (ImageView) findViewById(R.id.speakerImage);
		// The picture is saved under dataPath by the last segment of its path.
		if (info[0][10] != null && info[0][10].contains("/")) {
			// Example: "/uploads/users/p.jpg" loads dataPath + "p.jpg". A value with no '/' counts
			// as no picture, and the view is set to GONE so it takes no space.
			Drawable d = BitmapDrawable.createFromPath(getString(R.string.dataPath) + info[0][10].substring(info[0][10].lastIndexOf("/") + 1));
			picture.setImageDrawable(d);
		}
		else picture.setVisibility(View.GONE);

		// A null session array becomes an empty list, so neither the adapter nor the click
		// listener ever indexes a missing row.
		String[] titles = new String[sessions == null ? 0 : sessions.length];
		for (int r = 0; r < titles.length; r++) titles[r] = sessions[r][1];

		ListView lv1 = (ListView) findViewById(R.id.speakerSessions);
		lv1.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent myIntent = new Intent(pageLayoutSpeaker.this, pageLayoutFull.class);
				// Column 0 of the tapped row is the session's page id, and position matches the
				// titles array built above.
				myIntent.putExtra("pageID", sessions[position][0]);
				myIntent.putExtra("parentID", "0");
				// getInt returns 0 when "source" was never supplied, so 0 is passed on in that
				// case.
				myIntent.putExtra("source", extras.getInt("source"));
				pageLayoutSpeaker.this.startActivity(myIntent);
			}
		});
	}
}
