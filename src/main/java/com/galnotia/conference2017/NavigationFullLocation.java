/*
 * Shows one category's locations as a list grouped under header rows, with a side strip of labels
 * that jumps to each group. onCreate reads parentID, title and an optional search string from the
 * launching intent. It then queries DataBaseHelperNEW twice: once unfiltered to build the side
 * index labels, and once with the search string to build the list rows. It also wires the logo,
 * search and back buttons. Tapping a row opens pageLayoutFullLocation for that entry. showPdf and
 * the two download tasks share the url, docName and file fields.
 */
package com.galnotia.conference2017;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NavigationFullLocation extends ListActivity implements View.OnClickListener {

	/**
	 * Static, so every instance shares these arrays and each onCreate or setListAdapter overwrites
	 * them; info holds the unfiltered listing used for the side index, checklist the filtered
	 * listing used for the rows.
	 */
	private static String [][] info;
	private static String [] mListContent;
	private static String [][] checklist;
	LinearLayout indexLayout;
	MySpeakerAdapter adapter;
	/**
	 * Label to list position of that label's header row, filled by getIndexList and read by
	 * onClick.
	 */
	Map<String,Integer> mapIndex;
	ArrayList<SpeakerListingSearch> search;
	ArrayList<SpeakerListingSearch> results;
	ListView lv;	
	/**
	 * Selects the category in both queries and also which info column labels the side index: 4
	 * uses column 2, 5 uses column 16, any other value uses column 4.
	 */
	Integer parentID;
	SharedPreferences settings;
	File file;
	String url;
	String docName;
	String title;
	AlertDialog dialog;
	EditText input;
	Integer onlineFlag;
	Integer searchFlag;
	/**
	 * Passed as is to the filtered query; it is null when the launching intent has no searchString
	 * extra.
	 */
	String searchString;
	
	public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.navigationfull);
        
        ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
		logoButton.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				Intent intent = new Intent().setClass(NavigationFullLocation.this, insightApp.class );
				startActivity(intent); 
				finish();
			}
		});
        Bundle extras = getIntent().getExtras();
        settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
        // The intent must carry extras, and parentID must be a string that parses as an integer,
        // or the activity fails during onCreate.
        parentID = Integer.parseInt(extras.getString("parentID"));
        title = extras.getString("title");
        searchFlag = extras.getInt("search");
        searchString = extras.getString("searchString");
        
        TextView tv = (TextView) findViewById(R.id.titleInfo);
		tv.setText(title);
		
        
        DataBaseHelperNEW db = new DataBaseHelperNEW(this,getString(R.string.dataPath));
		db.openDataBase();
		info = db.getLocationListing(parentID,"");
		db.close();	
		
		mListContent=new String[info.length];
		// Rows whose first column is null leave a null slot in mListContent, which getIndexList
		// then treats as a label of its own.
		for (int r=0;r<info.length;r++){
			if (info[r][0]!= null){
				if(parentID==4){
					mListContent[r]=info[r][2];
				}else if(parentID==5){
					String head = info[r][16];
					// Removes every occurrence of "1 " through "4 ", not only a leading one: "2
					// Hall B" becomes "Hall B", and "Room 1 A" becomes "Room A".
					String headToUse = head.replace("1 ", "").replace("2 ", "").replace("3 ", "").replace("4 ", "");
					mListContent[r]=headToUse;
				}else{
					mListContent[r]=info[r][4];
				}
				
			}
		}
		
		// lv must be assigned before setListAdapter, which sets its adapter and item listener.
		lv = (ListView) findViewById(android.R.id.list);

        setListAdapter();
        
		indexLayout = (LinearLayout) findViewById(R.id.side_index);
       

        // getIndexList must run before displayIndex, which reads mapIndex; indexLayout is looked
        // up just above for the same reason.
        getIndexList(mListContent);
        displayIndex();
        
        ImageButton searchButton = (ImageButton) findViewById(R.id.searchButton);
		
		// Hidden from the start, so the search dialog below only runs if the button is made
		// visible again.
		searchButton.setVisibility(View.GONE);
		searchButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(NavigationFullLocation.this);
				alert.setTitle("Search");
				alert.setIcon(R.drawable.icon);
				if(parentID==4){
					alert.setMessage("Search by speaker name:");
				}else{
					alert.setMessage("Search by name:");
				}
				input = new EditText(NavigationFullLocation.this);
				alert.setView(input);
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// A search restarts this activity with the same title and parentID plus the
					// typed text, and finishes this instance, so the rows are rebuilt from a
					// filtered query rather than filtered in place.
					Intent intent = new Intent(NavigationFullLocation.this,NavigationFullLocation.class);
					intent.putExtra("search", 1);
					intent.putExtra("title", title);
					intent.putExtra("parentID", String.valueOf(parentID));
					intent.putExtra("searchString", input.getText().toString());
					startActivity(intent);
					finish();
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

	ImageButton backButton = (ImageButton) findViewById(R.id.backButton);		
	// Routed through onBackPressed, so this button also always lands on insightApp.
	backButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			onBackPressed();
				
		}
	});
        
        
	}
	
/**
 * Maps each distinct label to the list position of its group's header row. Later duplicates
 * keep the earlier position, and LinkedHashMap keeps first-seen order for the index strip.
 */
private void getIndexList(String[] entries) {
		// Example: entries A, A, B, B, C give A→0, B→3 (index 2 plus one header above it), C→6
		// (index 4 plus two headers), matching the rows hA, A, A, hB, B, B, hC, C.
		mapIndex = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < entries.length; i++) {
			String index = entries[i];
			// The list shows a header row before each group, so the group's header sits one row
			// further down for every group before it.
			if (mapIndex.get(index) == null)
				mapIndex.put(index, i + mapIndex.size());
		}
	}

	/**
	 * Adds one inflated R.layout.index TextView per key, in insertion order, each with this
	 * activity as its click listener so taps reach onClick; repeated calls append further views.
	 */
	private void displayIndex() {
		
		List<String> indexList = new ArrayList<String>(mapIndex.keySet());
		for (String index : indexList) {
			TextView textView = (TextView) getLayoutInflater().inflate(R.layout.index, null);  
			textView.setText(index);
			textView.setOnClickListener(this);
			indexLayout.addView(textView);
		}
	}

	
	public void onClick(View view) {
		TextView selectedIndex = (TextView) view;
		// Scrolls the list to the header row stored for the tapped label.
		lv.setSelection(mapIndex.get(selectedIndex.getText()));
		
	} 
	
	 /**
	  * Rebuilds the rows by calling setListAdapter, which reruns the filtered query.
	  */
	 public void onResume(Bundle savedInstanceState) {
	    	
	    	setListAdapter(); 
	    	
	 }
	    
	
	/**
	 * Each call reruns the filtered query through GetSearchResults and swaps in a new
	 * MySpeakerAdapter and item listener, so the rows reflect the database at the time of the
	 * call.
	 */
	public void setListAdapter(){
        
        search = GetSearchResults();
		
		adapter = new MySpeakerAdapter(this, 
     	        search);    
		lv.setAdapter(adapter);
		
		lv.setClickable(true);
  	  	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, final View view,
            int position, long id) {
         
          // Header rows are clickable too; they carry menuID 0 and contactID -1, so tapping a
          // header sends parentID "0" and pageID "-1".
          Object o = lv.getItemAtPosition(position);
          SpeakerListingSearch fullObject = (SpeakerListingSearch)o;
			getSharedPreferences("releaseInfo", MODE_PRIVATE);
	    	Intent intent = new Intent(NavigationFullLocation.this,pageLayoutFullLocation.class);
	    	// The row's menuID becomes the next screen's parentID and its contactID becomes the
	    	// pageID, both passed as strings.
	    	intent.putExtra("parentID",fullObject.getMenuID().toString());
	    	intent.putExtra("pageID",fullObject.getContactID().toString());
	    	intent.putExtra("source",1);
	    	startActivity(intent); 
         }	  
        }); 
   
	}  
	
	
	/**
	 * Whenever column 4 differs, ignoring case, from the previous row's value, a header row named
	 * by column 4 is inserted; then every database row becomes an entry named by column 2.
	 * Example: column 4 values Hall, hall, Lobby give header Hall, entry, entry, header Lobby,
	 * entry. An empty column 4 on the first row adds no header, since tmp starts as "".
	 */
	private ArrayList<SpeakerListingSearch> GetSearchResults(){
		 
		 
		results = new ArrayList<SpeakerListingSearch>();
		SpeakerListingSearch sr1 = new SpeakerListingSearch();
		
		DataBaseHelperNEW db = new DataBaseHelperNEW(this,getString(R.string.dataPath));
		db.openDataBase();
		checklist = db.getLocationListing(parentID,searchString);
		
		String tmp = "";
		for (int r=0;r<checklist.length;r++){
			if (!tmp.equalsIgnoreCase(checklist[r][4])){
				tmp = checklist[r][4];
				sr1.setContactID(-1);
				sr1.setType(0);
				sr1.setName(checklist[r][4]);
				sr1.setCompany("");
				sr1.setImage("off");
				sr1.setPosition("off");
				sr1.setAgendaID(0);
				sr1.setMenuID(0);
				sr1.setPDF("off");
				results.add(sr1);
				// A fresh object after each add, because results keeps a reference to the one just
				// filled.
				sr1 = new SpeakerListingSearch();
				
			}
			
			// Columns 0 and 7 must parse as integers, or NumberFormatException ends the build;
			// column 6 is stored as the PDF value.
			sr1.setContactID(Integer.parseInt(checklist[r][0]));
			sr1.setType(0);
			sr1.setName(checklist[r][2]);
			sr1.setCompany("");
			sr1.setImage("off");
			sr1.setPosition("");
			sr1.setPDF(checklist[r][6]);
			sr1.setMenuID(Integer.parseInt(checklist[r][7]));
			sr1.setAgendaID(0);
			results.add(sr1);
			sr1 = new SpeakerListingSearch();
		}
		
		db.close();
		
		return results;
	 }
	
	
	
	
	/**
	 * Spins on the calling thread until file exists, so it returns only after the download has
	 * created the file. It then hands the file to whatever app handles application/pdf, or says
	 * that none is installed.
	 */
	public void showPdf() {
		      
        // file must already be assigned before this call.
        int fileExists = 0;
        while (fileExists == 0) {//check to see if file exists before sending to reader
            if(file.exists())
                fileExists = 1;
        }
        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        // With no viewer installed, starting one would throw: say so instead
        if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
        	Toast.makeText(this, "No application is available to view PDF files.", Toast.LENGTH_SHORT).show();
        	return;
        }
           
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/pdf");
        startActivity(intent);
    }
	

	
	@Override
	   public void onBackPressed() {
               // Always opens insightApp and finishes, rather than returning to whatever screen
               // opened this one.
               Intent intent = new Intent(this, insightApp.class);
    		   startActivity(intent);
    		   finish();
       } 
	
	
	/**
	 * Downloads from the url and docName fields, not from the task arguments. The result is
	 * "success" once the file is saved; after an exception, which is printed, it is null.
	 */
	class downloadPDF4App extends AsyncTask<String, String, String> {

		   @Override
		    protected String doInBackground(String... burl) {
			  try {
				  DownloadManager dm = new DownloadManager();
				  dm.DownloadFromUrl(url,docName);
			  } catch (Exception e) {
			       e.printStackTrace();
			       return null;
			  }
				  
			  return "success";
			}
		}

	    /**
	     * Fetches url straight into file with HttpURLConnection instead of using DownloadManager;
	     * an existing file counts as already fetched and still yields "success".
	     */
	    class downloadPDF4Email extends AsyncTask<String, String, String> {
	   
		   @Override
		    protected String doInBackground(String... burl) {
			   try {
			         if (!file.exists()) {
			        	// Opening the stream creates or truncates the file before connecting, so a
			        	// failed connection still reaches the delete in the catch.
			        	FileOutputStream f = new FileOutputStream(file);
			        	
			            URL u = new URL(url);
			            HttpURLConnection c = (HttpURLConnection) u.openConnection();
			            c.setRequestMethod("GET");
			            c.connect();
			            InputStream in = c.getInputStream();
			  
			            byte[] buffer = new byte[1024];
			            int len1 = 0;
			            // read returns -1 at end of stream, which ends the loop; each pass writes
			            // only the len1 bytes actually read into the 1024-byte buffer.
			            while ((len1 = in.read(buffer)) > 0) {
			                f.write(buffer, 0, len1);
			            }
			            f.close();
			        }
			    } catch (Exception e) {
			       e.printStackTrace();
			       // A download cut short leaves no partial file to be taken for the document
			       file.delete();
			       return null;
			    }
				  
			  // Returns "success" once the copy has finished.
			  return "success";
			}
		}
	  
}
