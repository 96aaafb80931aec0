/*
 * In onCreate, sets the layout first so findViewById can find the three TextViews, then fills them
 * from the launching Intent's extras.
 */
package com.galnotia.conference2017;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

/**
 * Shows an abstract as it is handed over: the extras "title", "author" and "content", the
 * content's HTML shown as text.
 */
public class abstractOfflineView extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abstractofflineview);

		Bundle extras = getIntent().getExtras();

		TextView title = (TextView) findViewById(R.id.abstractTitle);
		title.setText(extras.getString("title"));
		TextView author = (TextView) findViewById(R.id.abstractAuthor);
		author.setText(extras.getString("author"));
		TextView content = (TextView) findViewById(R.id.abstractContent);
		// Html.fromHtml turns the markup into styled text, so tags show as formatting rather than
		// as literal characters.
		content.setText(Html.fromHtml(extras.getString("content")));
	}
}
