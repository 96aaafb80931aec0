/*
 * Reads the stored user id, loads that user's row through DataBaseHelperNEW, and prints the name
 * and contact lines in one TextView, opening and closing the database within onCreate.
 */
package com.galnotia.conference2017;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the logged-in user's details (stored "bcID"), or that nobody is logged in.
 */
public class BusinessCardDetails extends Activity {

	SharedPreferences settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.businesscarddetails);

		TextView details = (TextView) findViewById(R.id.cardDetails);
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		// 0 is the default when no id was stored and stands for nobody logged in, and in that case
		// the database is never opened.
		int bcID = settings.getInt("bcID", 0);
		if (bcID == 0) {
			details.setText("You are not logged in.");
			return;
		}

		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		String[] user = db.getUserLoginInfo(bcID);
		db.close();
		// Name, then job title, company, email, work phone and phone where the user has them.
		String text = user[0] + " " + user[1];
		// A slot that is null or empty adds no line, so no blank lines appear. For example, with
		// slot 2 empty, four lines follow the name.
		int[] slots = {11, 9, 2, 12, 13};
		for (int i = 0; i < slots.length; i++) {
			if (user[slots[i]] != null && user[slots[i]].length() > 0) {
				text += "\n" + user[slots[i]];
			}
		}
		details.setText(text);
	}
}
