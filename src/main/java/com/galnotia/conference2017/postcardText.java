/*
 * Keeps the page id from the launching Intent. When Save is tapped, it writes the typed text as a
 * note for that page through a fresh checklist database connection, confirms with a toast and
 * closes the screen.
 */
package com.galnotia.conference2017;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Writes a new note on page "pageID" (a String). Callers always open it for a new note
 * ("edit" "no", "noteID" "0").
 */
public class postcardText extends Activity {

	String pageID;
	EditText noteField;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postcardtext);

		Bundle extras = getIntent().getExtras();
		pageID = extras.getString("pageID");

		noteField = (EditText) findViewById(R.id.noteText);

		Button saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(postcardText.this, getString(R.string.dataPath));
				dbC.openDataBase();
				// pageID is parsed only here, so a non-numeric value fails on the Save tap rather
				// than at creation. The text is stored exactly as typed, even when empty.
				dbC.insertNote(Integer.parseInt(pageID), noteField.getText().toString());
				dbC.close();

				Toast.makeText(postcardText.this, "Your note has been saved.", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
