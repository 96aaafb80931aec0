// Stand-in for the MuPDF renderer (not on Maven Central): shows which file it was handed instead of rendering it.
package com.artifex.mupdf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("PDF: " + getIntent().getData());
		setContentView(text);
	}
}
