/*
 * Shows a grid of exhibitors and advertisers read from the local database, and opens a detail
 * screen for the one tapped. It also sends scanned contacts on: the send button loads the stored
 * contacts and asks for an email address, then a background task posts them as one delimited
 * string to the exhibitor URL and reports the outcome in a toast. A QR scan result comes back
 * through onActivityResult, is split on ^ into fields and saved as a new contact row, and then the
 * screen restarts so the grid is rebuilt. The contacts array and the input field are set by the
 * button handlers and read later by the send task, so the task must only run after both are
 * filled.
 */
package com.galnotia.conference2017;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dm.zbar.android.scanner.ZBarConstants;
import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import net.sourceforge.zbar.Symbol;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import qr.encoder.QRCodeEncoder;

public class ExhibitorListing extends Activity{
	
	/**
	 * Filled in GetSearchResults from the exhibitors table and read by the grid click handler. It
	 * is static, so every instance of this screen shares the last loaded rows.
	 */
	private static String[][] checklist;
	/** The scanned contacts (rows [id, f0..f12]), loaded by Send and read by the send task. */
	private String[][] contacts;
	private ImageButton doneButton;
	private DataBaseHelperChecklist db;
	SharedPreferences settings;
	Boolean flag = false;
	
	ListView myList;
	String[] listContent;

	/**
	 * Request code passed with the scanner intent. onActivityResult never compares it, so it acts
	 * on any result that comes back with RESULT_OK.
	 */
	private static final int ZBAR_SCANNER_REQUEST = 0;
	private static final int ZBAR_QR_SCANNER_REQUEST = 1;
	
	QRCodeEncoder qrCodeEncoder;
	
	DataBaseHelperChecklist dbC;
	
	EditText input;
	
	/*Java Strings to store Elements of scanned contact*/
	String[] finalData;
	
	String imageName = null;
	
	String[] lastID;
	
	String identifier;
	
	Integer num;
	
	private String LOG_TAG = "GenerateQRCode";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.exhibitorlisting);

	    TextView heading = (TextView) findViewById(R.id.HeadingLabel);
	    heading.setText("Exhibitors and advertisers:");
		
		Tracker t = CommonUtilities.getDefaultTracker(this);
		
		t.setScreenName("Exhibitors and advertisers:");
		t.send(new HitBuilders.ScreenViewBuilder().build());
	    
	    TextView infoTextOne = (TextView) findViewById(R.id.infoTextOne);
	    infoTextOne.setText("The publishers’ exhibition is a wonderful opportunity to browse " +
	    		"through the latest journal and book publications. Some of the exhibitors have provided " +
	    		"advertisements in the programme book and in this app. Exhibitor stands may be found in " +
	    		"the Map Room and the Pavilion at RGS-IBG.");
	    
	    GridView gridview = (GridView) findViewById(R.id.gridview);
		
	    // The list holds one item for each database row, in row order, so a grid position is also
	    // a row index into checklist, which the click handler relies on.
	    ArrayList<GridListingSearch> org = GetSearchResults();
	    MyGridAdapter adapter = new MyGridAdapter(this, org);
	    gridview.setAdapter(adapter);

		ViewGroup.LayoutParams layoutParams = gridview.getLayoutParams();
	    // Heights set through LayoutParams are in pixels, so this is 2000 device pixels rather
	    // than dp.
	    layoutParams.height = 2000; 
	    gridview.setLayoutParams(layoutParams); 

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
	    	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    			Intent i = new Intent(ExhibitorListing.this, SponsorScreen.class);
				i.putExtra("position", position);
				// Columns 2 and 3 of the tapped row go to SponsorScreen as its image and link,
				// while column 1 is the picture shown in the grid itself.
				i.putExtra("image", checklist[position][2]);
				i.putExtra("link", checklist[position][3]);
				
    			startActivity(i);
	    	}
	    });
		
		doneButton = (ImageButton) findViewById(R.id.backButton);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back starts insightApp and finishes this screen. The logo button below starts
				// the same screen without finishing, which leaves this one on the back stack.
				Intent i = new Intent(ExhibitorListing.this,insightApp.class);
				startActivity(i);
				finish();
			}
		});
		
		final ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
		logoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				Intent loadActivity;
			  	loadActivity = new Intent(ExhibitorListing.this,insightApp.class);
			  	startActivity(loadActivity);
			}
		});
		
		final ImageButton SendBT = (ImageButton) findViewById(R.id.send);
		SendBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				
				if(cd.isConnectingToInternet()){
					// The database is opened on each tap, so contacts includes any scans saved
					// since onCreate.
					dbC = new DataBaseHelperChecklist(ExhibitorListing.this, getString(R.string.dataPath));
					dbC.openDataBase();
					contacts = dbC.getExhibitors();
					dbC.close();
					Boolean flag = false;
					// The flag becomes true only when a contact has been scanned. With none the
					// toast below is shown instead of the email dialog.
					for(int i = 0; i < contacts.length; i++){
						flag = true;
					}
					
					if(flag == true){
						AlertDialog.Builder alert = new AlertDialog.Builder(ExhibitorListing.this);
	        		    alert.setTitle("Send Contacts");
	        		    alert.setIcon(R.drawable.icon);
	        		    alert.setMessage("Please enter the email you like to send your contacts to.");
	        
	        		    // Set an EditText view to get userEmail input 
	        		    input = new EditText(ExhibitorListing.this);
	        		    
	        		    alert.setView(input);
	        		    
	        		    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        		    public void onClick(DialogInterface dialog, int whichButton) {
	        					        		    	
	        		    	//VALIDATOR FOR USER EMAIL FIELD
	        		    	if(input.getText().toString().indexOf("@") != -1){
	        		    		// The send task reads the address from input and the rows from
	        		    		// contacts when it runs, not when it is created.
	        		    		sendContacts();
	        		    	}else{
	        		    		AlertDialog.Builder alert = new AlertDialog.Builder(ExhibitorListing.this);
	     		        		alert.setTitle("Submission Error");	
		     		       		alert.setIcon(R.drawable.icon);
		     		       		alert.setMessage("Please enter a valid email.");
		     		        
		     		       		input = new EditText(ExhibitorListing.this);
	        		    	
		     		       		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		     		       		public void onClick(DialogInterface dialog, int whichButton) {	
		     		       			
		     		       		    }
		     		       		});
		     		       		alert.show();
	        		    	}
	        		    	
	        		    }
	
	        		    });
	        		    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	        		    public void onClick(DialogInterface dialog, int whichButton) {		     		     
	        		    	
	        		    }	  
	        		    });
				
	        		    alert.show();
					}else{
						Toast.makeText(ExhibitorListing.this, "Submission error - " +
		        				"please scan contacts first.", Toast.LENGTH_SHORT).show();
					}
				}else{
					AlertDialog.Builder alert = new AlertDialog.Builder(ExhibitorListing.this);
        		    alert.setTitle("Submission Error");
        		    alert.setIcon(R.drawable.icon);
        		    alert.setMessage("You have no internet connection. Please try again later.");
        		    input = new EditText(ExhibitorListing.this);
                  	alert.setView(input);
                  	alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                  	public void onClick(DialogInterface dialog, int whichButton) {	
                    
                  	    }
		        });
                  	alert.show();
				}
        			
			}
		});
		
		ImageButton scanButton = (ImageButton) findViewById(R.id.qrreaderButton);
		// The button starts hidden. Its handler only opens the scanner, limited to QR codes, when
		// the device reports a camera.
		scanButton.setVisibility(View.GONE);
		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isCameraAvailable()) {
		        	Intent intent = new Intent(ExhibitorListing.this,ZBarScannerActivity.class);
		        	intent.putExtra(ZBarConstants.SCAN_MODES, new int[]{Symbol.QRCODE});
		        	startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
		        } else {
		            Toast.makeText(ExhibitorListing.this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
		        }
			}

        });
	}
	
	private void sendContacts(){

        String s_url = getString(R.string.exhibitorURL);
        
        new sendContactsAsync().execute(s_url);		
	}
	
	class sendContactsAsync extends AsyncTask<String, String, String>{

        @Override
        protected void onPreExecute() {
                        super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... aurl) {
            HttpClient hc = new DefaultHttpClient();
            HttpPost p = new HttpPost(aurl[0]);
	        	        
            // Each contact adds columns 1, 2, 3, 9, 7, 6 and 8 joined by ^ and ending in |. For
            // example, one contact gives "|c1^c2^c3^c9^c7^c6^c8|". With no usable rows only "|" is
            // sent.
            String contactsConcat = "|";
	    		    
	    	for(int i=0; i < contacts.length; i++){
	    		// Rows with a null id are skipped and add nothing to the string.
	    		if(contacts[i][0] != null){
	    			String newItem = contacts[i][1] + "^" + contacts[i][2] + "^" + contacts[i][3] + 
	    							 "^" + contacts[i][9] + "^" + contacts[i][7] + "^" + 
	    							 contacts[i][6] + "^" + contacts[i][8] + "|";
	    		
	    			contactsConcat = contactsConcat + newItem;
	    		}
	    	}	
            
            //add basic name/value pairs
	    		
	    	final List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("email", input.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("AppID", "YOUR_APP_ID"));
            nameValuePairs.add(new BasicNameValuePair("contacts", contactsConcat));
            
            //encode our entity and pass our name value pair
            try {
                // A network, encoding or server failure is printed and leaves the result null, which
                // onPostExecute reports.
                p.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                
                // Any status below 300 counts as sent. A 3xx or error status falls through to the
                // null return without an exception.
                if (hc.execute(p).getStatusLine().getStatusCode() < 300)
                	return "sent";
                
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                
            } catch (IOException e) {
                e.printStackTrace();
                
            } finally {
                // Runs on every path, including the early "sent" return, so the client's
                // connections are released each time.
                hc.getConnectionManager().shutdown();
            }
                                    
			return null;
        }

        @Override
        protected void onPostExecute(String result) {
            //show message
        	if (result == null)
        		Toast.makeText(ExhibitorListing.this, "Your Contacts could not be submitted. Please try again.", Toast.LENGTH_SHORT).show();
        	else
        		Toast.makeText(ExhibitorListing.this, "Your Contacts have been successfully submitted.", Toast.LENGTH_SHORT).show();
        }
	}

	/**
	 * FEATURE_CAMERA refers to the back-facing camera, which matches the "Rear Facing Camera
	 * Unavailable" toast.
	 */
	public boolean isCameraAvailable() {
	    PackageManager pm = getPackageManager();
	    return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // A cancelled or failed scan leaves the screen as it is and saves nothing.
        if (resultCode == RESULT_OK) {
        	String scannedData = data.getStringExtra(ZBarConstants.SCAN_RESULT); //grab raw data
        	// Delimiters are returned as tokens so that two ^ in a row can be told apart from one,
        	// which lets empty fields be kept.
        	StringTokenizer stToken = new StringTokenizer(scannedData, "^", true);
	        
	        String[] token = new String[stToken.countTokens()];  //get number of tokens
	        // Fourteen slots, of which insertExhibitor reads the first 13. Slots that no field
	        // fills stay null.
	        finalData = new String[14];
	        
          //put all elements from string count to new string arr
            int num = 0;
            // Starting as true makes a leading ^ produce an empty first field.
            boolean lastWasDelimiter = true; //keep track of actual token numbers
            while (stToken.hasMoreTokens()) {
	            String t = stToken.nextToken();
	            
	            // Trace for "A^^B": A is stored, the first ^ follows a field and is dropped, the
	            // second ^ follows a delimiter and stores "", and then B is stored, giving [A, "",
	            // B]. A trailing ^ adds no empty field.
	            if (t.equals("^")) {
	                 if (lastWasDelimiter) { //two tokens in a row = empty token
	                     t = "";
	                 } else {
	                     // make sure delimiters aren't entered into the new array
	                     t = null;
	                 }
	                 lastWasDelimiter = true;
	            } else { //if current token is not equal to delimiter, set to false for next loop
	                 lastWasDelimiter = false;
	            }
	            
	            if (t != null)
	                finalData[num++] = t;
	           
	        }
            	        	
    		//save contact to database
	        dbC = new DataBaseHelperChecklist(this, getString(R.string.dataPath));  
	        dbC.openDataBase();
	        dbC.insertExhibitor(finalData[0], finalData[1], finalData[2], finalData[3], finalData[4], 
	        				 	finalData[5], finalData[6], finalData[7], finalData[8], finalData[9], 
	        				 	finalData[10], finalData[11], finalData[12]);
	        
	        lastID = dbC.getExhibitorID();
	        dbC.close();
	        
	        Toast.makeText(this, "The contact has been saved.", Toast.LENGTH_SHORT).show();
	        
	        // Starting a fresh copy of this screen and finishing this one reruns onCreate, which
	        // reloads the grid so the new row appears.
	        Intent i = new Intent(ExhibitorListing.this,ExhibitorListing.class);
			startActivity(i);
			finish();
        }
    }
    
    //////////////////////// Search Facility //////////////////////////////////
    private ArrayList<GridListingSearch> GetSearchResults(){
        // Reads the exhibitor rows through DataBaseHelperNEW into the shared checklist and wraps
        // each row's id and image in a GridListingSearch. This is a different helper from the one
        // the send button uses for contacts.
        ArrayList<GridListingSearch> results = new ArrayList<GridListingSearch>();
        GridListingSearch sr1 = new GridListingSearch();      
        
        //open database and store content in arr/list
        DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));  
        db.openDataBase();
        
        checklist = db.getExhibitors();
        db.close();
        
        for(int r=0;r<checklist.length;r++){
        	if (checklist[r][0] != null){
        		// Column 0 must hold digits, because parseInt throws NumberFormatException for
        		// anything else.
        		sr1.setExID(Integer.parseInt(checklist[r][0]));
        		sr1.setImage(checklist[r][1]);
        	}
        	
	    	// Rows with a null id are still added, as empty items, so grid positions stay aligned
	    	// with checklist indexes.
	    	results.add(sr1);
	    	sr1 = new GridListingSearch();
		}

        return results; 
    }
}
