/*
 * Shows a list of chat contacts read from the local database, optionally filtered by a search
 * string that arrives in the launching intent's extras. onCreate reads the extras, builds the rows
 * through GetSearchResults and wires the list and four buttons. Tapping a row opens a chat only
 * when the device is online and the contact's logged flag is 1. Searching relaunches this same
 * activity with new extras rather than filtering in place. The delete button posts the stored
 * email to a server URL on a background task and reports the outcome in a toast.
 */
package com.galnotia.conference2017;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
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

public class SpeakerListing extends ListActivity {
	private DataBaseHelperNEW db;
	ListView myList;
	String[] listContent;
	String identifier;
	Integer num;
	Boolean flag = false;
	private ImageButton searchButton;
	private ImageButton doneButton;
	private ImageButton offlineButton;
	private ImageButton deleteButton;
	String searchString;
	SharedPreferences settings;
	/**
	 * Static, so it is shared by every instance of this activity; each call to GetSearchResults
	 * replaces it with the latest query's rows.
	 */
	private static String[][] checklist;
	EditText input;
	/**
	 * Holds the getLogged result for the most recently tapped row; only the value 1 lets a chat
	 * open.
	 */
	Integer logged = 0;
	/**
	 * 0 lists every contact; any other value filters by searchString. Set from the "search" extra
	 * in onCreate.
	 */
	int searchFlag = 0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speakerlisting);
        
        TextView label = (TextView) findViewById(R.id.HeadingLabel);    
		label.setText("Speaker List:");
		
		TextView label1 = (TextView) findViewById(R.id.infoTextOne);
		label1.setVisibility(TextView.GONE);
		
		Bundle extras = getIntent().getExtras();
		// The "search" extra is required: a missing value makes parseInt throw, so launchers pass
		// "0" for the full list or "1" together with "searchResult".
		searchFlag = Integer.parseInt(extras.getString("search"));
		searchString = extras.getString("searchResult");
		
		// Rows are loaded once here and never refreshed; a new search starts a new activity
		// instead.
		ArrayList<SpeakerListingSearch > search = GetSearchResults(); 
		final ListView lv1 = (ListView) findViewById(android.R.id.list);
            lv1.setAdapter(new MySpeakerAdapter(this,search));    
        
            lv1.setClickable(true);
            lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
	            @Override
	            public void onItemClick(AdapterView<?> adapter, View v,
						int position, long id) {
								Object o = lv1.getItemAtPosition(position);
								
								SpeakerListingSearch  fullObject = (SpeakerListingSearch ) o;
			        		    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		            		    // Connectivity is checked first, so an offline tap never touches
		            		    // the database.
		            		    if(cd.isConnectingToInternet()){
		            		    	// A fresh helper is opened and closed on each tap to read the
		            		    	// contact's current logged flag, so a change made since the
		            		    	// list was built is still seen.
		            		    	db = new DataBaseHelperNEW(SpeakerListing.this, getString(R.string.dataPath));
		            		    	db.openDataBase();
									logged = db.getLogged(fullObject.getContactID());
									db.close();
									if (logged == 1){
										settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
										// Compares the row's column-7 value with the stored
										// "chatIDComplete", ignoring case; if that preference is
										// missing, the default "none" is compared instead.
										if (fullObject.getCompany().equalsIgnoreCase(settings.getString("chatIDComplete", "none"))) {
											Toast.makeText(SpeakerListing.this, "You cannot chat with yourself.", Toast.LENGTH_SHORT).show();
										} else{
											Intent intent = new Intent(SpeakerListing.this, HelloBubblesActivity.class);
			    							// The same column-7 value goes to the chat screen as
			    							// "link".
			    							intent.putExtra("link",fullObject.getCompany());
			    							startActivity(intent);
			    						}
									} else{
										Toast.makeText(SpeakerListing.this, "Your selected delegate has not yet activated this feature.", Toast.LENGTH_SHORT).show();
									}
			    				} else {            							    			
			    					Toast.makeText(SpeakerListing.this, "No Internet Connectivity, this feature is only available when online.", Toast.LENGTH_SHORT).show();
			    				} 
							}
            		
            });
            
            deleteButton = (ImageButton) findViewById(R.id.delete);
			deleteButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					removeChat();
				}
			});
        
        
            searchButton = (ImageButton) findViewById(R.id.search);
            searchButton.setOnClickListener(new View.OnClickListener() {
					
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(SpeakerListing.this);
	
				alert.setTitle("Search Delegates");
				alert.setIcon(R.drawable.icon);
				alert.setMessage("Search by delegate name or company:");
					
				// Set an EditText view to get user input 
				input = new EditText(SpeakerListing.this);
				alert.setView(input);
					
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
						public void onClick(DialogInterface dialog, int whichButton) {
							
							// Starts a second copy of this activity without finishing the current
							// one, so Back returns to the previous list. An empty entry still sets
							// search to "1" and passes "" as the filter.
							Intent intent = new Intent(SpeakerListing.this, SpeakerListing.class);
							intent.putExtra("search", "1");
							intent.putExtra("searchResult", input.getText().toString());
							startActivity(intent);
						}
				});
		
				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});
		
				alert.show();
			}
		});
            
            doneButton = (ImageButton) findViewById(R.id.doneButton);
            doneButton.setOnClickListener(new View.OnClickListener() {
    			
    			public void onClick(View v) {
    				Intent intent = new Intent(SpeakerListing.this, insightApp.class);
    				startActivity(intent);
    				// Finishing after the start removes this list from the back stack, so Back
    				// from insightApp does not come here.
    				SpeakerListing.this.finish();
    			}
    		});
            offlineButton = (ImageButton) findViewById(R.id.offlineButton);
            offlineButton.setOnClickListener(new View.OnClickListener() {
    			
    			public void onClick(View v) {
    				Intent intent = new Intent(SpeakerListing.this, OfflineMessagesActivity.class);
    				// Unlike the done button, this keeps the list open underneath.
    				startActivity(intent);
    			}
    		});
    }
		
    /**
     * Queries getChatContacts with "" for the full list or with searchString, then maps each row:
     * column 0 parsed as the contact ID, columns 1 and 2 joined with a space as the name, 7 as
     * company, 6 as image and 4 as position. For example, a row starting "12","Ann","Lee" gives ID
     * 12 and name "Ann Lee". A non-numeric column 0 makes parseInt throw.
     */
    private ArrayList<SpeakerListingSearch > GetSearchResults(){
			ArrayList<SpeakerListingSearch > results = new ArrayList<SpeakerListingSearch >();
			SpeakerListingSearch  sr1= new SpeakerListingSearch ();
			
			db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
			db.openDataBase();
			
			if(searchFlag == 0)
				checklist = db.getChatContacts("");
			else
				checklist = db.getChatContacts(searchString);
			
			// The database can be closed before the loop because the rows are already held in
			// checklist.
			db.close();
			
			for (int r=0; r<checklist.length;r++){
				sr1.setContactID(Integer.parseInt(checklist[r][0]));
				sr1.setName(checklist[r][1] + " " + checklist[r][2]);
				sr1.setCompany(checklist[r][7]);
				sr1.setImage(checklist[r][6]);
				sr1.setPosition(checklist[r][4]);
				results.add(sr1);
				// A fresh object is made after each add; reusing sr1 would leave every list entry
				// pointing at the last row's values.
				sr1= new SpeakerListingSearch ();
			}
			
			return results;
		}
    
    private void removeChat(){
    	// The target URL comes from a string resource; the request runs off the UI thread through
    	// the task below.
    	String url = getString(R.string.chatDelete);
    	new removeChatAsync().execute(url);
    }
    
    /**
     * Runs the removal POST on a background thread and shows the result as a toast on the UI
     * thread when it finishes.
     */
    class removeChatAsync extends AsyncTask<String, String, String> {

		protected void onPreExecute() { 
			super.onPreExecute(); 
		}
		
		/**
		 * Posts the stored "userEmail" as the form field "email", or "none" if no email is stored.
		 * Returns "sent" when the CMS took it, else null (errors are printed).
		 */
		protected String doInBackground(String... aurl) {
			
			SharedPreferences settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
			
			HttpClient hc = new DefaultHttpClient();
			HttpPost postMethod = new HttpPost(aurl[0]);	
			
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(1);			
						
			// Only one form field is sent; when no "userEmail" is stored, the literal "none" is
			// posted.
			nameValuePairs.add(new BasicNameValuePair("email", settings.getString("userEmail", "none")));

			try {
				postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// Any status below 300 counts as success. For example, 200 gives "sent", while 404
				// or 500 falls through to return null.
				if (hc.execute(postMethod).getStatusLine().getStatusCode() < 300)
					return "sent";
				
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs on the success return and on both exception paths, shutting the client's
				// connections down each time.
				hc.getConnectionManager().shutdown();
			}
			return null;
		}

		/**
		 * This runs after every attempt; a failed one is told as such.
		 */
		protected void onPostExecute(String result) {
			// A null result covers both a caught exception and a status of 300 or more.
			if (result == null)
				Toast.makeText(SpeakerListing.this, "Your removal request could not be submitted. Please try again.", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(SpeakerListing.this, "Your removal request has been submitted", Toast.LENGTH_SHORT).show();
		}
	}
}
