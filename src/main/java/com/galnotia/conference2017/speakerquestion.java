/*
 * Keeps pageID and qTo from the launching Intent, and on each Send tap starts an AsyncTask with
 * the question URL and the current text. The task posts a form of pageID, qTo and question off the
 * main thread. It returns "sent" only for a status code below 300. onPostExecute then runs on the
 * main thread and either closes the screen or keeps it open for a retry.
 */
package com.galnotia.conference2017;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shows the "info" extra and sends the typed question, with "pageID" and "qTo", to questionURL.
 */
public class speakerquestion extends Activity {

	String pageID;
	String qTo;
	EditText questionField;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speakerquestion);

		Bundle extras = getIntent().getExtras();
		pageID = extras.getString("pageID");
		qTo = extras.getString("qTo");

		TextView infoText = (TextView) findViewById(R.id.questionInfo);
		infoText.setText(extras.getString("info"));

		questionField = (EditText) findViewById(R.id.questionText);

		Button sendButton = (Button) findViewById(R.id.sendButton);
		sendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The text is read at tap time and passed as a task parameter, so the background
				// thread never touches the EditText. Each tap starts a new task, so repeated taps
				// send repeated posts.
				new sendQuestionAsync().execute(getString(R.string.questionURL), questionField.getText().toString());
			}
		});
	}

	class sendQuestionAsync extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... aurl) {
			HttpClient hc = new DefaultHttpClient();
			HttpPost p = new HttpPost(aurl[0]);

			final List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("pageID", pageID));
			nameValuePairs.add(new BasicNameValuePair("qTo", qTo));
			nameValuePairs.add(new BasicNameValuePair("question", aurl[1]));

			try {
				// A network, encoding or server failure leaves the result null, which onPostExecute reports.
				p.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// Example: 200 or 204 returns "sent", while 404 or 500 falls through to the null
				// return.
				if (hc.execute(p).getStatusLine().getStatusCode() < 300)
					return "sent";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The finally block runs on every path, including the early return, so each task
				// shuts down its own client's connections.
				hc.getConnectionManager().shutdown();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				// The screen stays open with the question for another try
				Toast.makeText(speakerquestion.this, "Your question could not be sent. Please try again.", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(speakerquestion.this, "Your question has been sent.", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
