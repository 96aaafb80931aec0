/*
 * Builds a TouchImageView in code, gives it a Drawable decoded from a file under the data folder,
 * and makes that view the whole screen.
 */
package com.galnotia.conference2017;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * Shows the floor plan file named by the "floor" extra, read from dataPath.
 */
public class floorplan extends Activity {

	TouchImageView imgView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();

		imgView = new TouchImageView(this);
		// Callers pass the plan's path with "/uploads/" removed, the name it is saved under.
		Drawable d = BitmapDrawable.createFromPath(getString(R.string.dataPath) + extras.getString("floor"));
		// createFromPath gives null when the file cannot be decoded, and the view is then left
		// empty.
		imgView.setImageDrawable(d);
		setContentView(imgView);
	}
}
