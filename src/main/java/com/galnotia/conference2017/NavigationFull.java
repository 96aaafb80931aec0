/*
 * Shows a tappable list of database listings for the menu node given by the parentID extra,
 * optionally filtered by a search string, and sends each tap to a sponsor, sub-list, link, voting,
 * page or document screen. onCreate reads the extras and builds a plain text list used for the
 * side letter index. It then calls setListAdapter, which fetches rows through GetSearchResults
 * into the shared checklist array and wraps them in a MySpeakerAdapter. Each checklist row adds
 * one list entry in order, so a list position indexes checklist directly. Searching restarts this
 * screen with new extras and finishes the current one; going back does the same or returns to
 * insightApp.
 */
package com.galnotia.conference2017;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.artifex.mupdf.MuPDFActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NavigationFull extends ListActivity implements View.OnClickListener {
 
  /**
   * Display text per listing, built in onCreate and read only to build the letter index.
   */
  private static String[] mListContent;
  ArrayList<SpeakerListingSearch> results;
  /**
   * Rows from getSpeakerListing; the tap handler reads a document url from column 8.
   */
  private static String info[][];
  /**
   * Rows behind the visible list, refilled by GetSearchResults; row r is list position r.
   */
  private static String checklist[][];
  MySpeakerAdapter adapter;
  	ArrayList<SpeakerListingSearch> search;
 	/**
 	 * First letter to list position, in order of first appearance.
 	 */
 	Map<String, Integer> mapIndex; 
  
  Integer parentID;
  Integer searchFlag;
  
  String title;
  String searchString;
  
  AlertDialog dialog;
  
  LinearLayout indexLayout;
  
  EditText input;
  
  
  String url;
  ListView lv;
  File file;
  Integer onlineFlag;
  String docName;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.navigationfull); 
    
    ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
    
    logoButton.setOnClickListener(new View.OnClickListener() {
		 
		@Override
		public void onClick(View v) {
			Intent intent = new Intent().setClass(NavigationFull.this, insightApp.class);
			
		    startActivity(intent);
		    finish();
		}	   
	 	});
   Bundle extras = getIntent().getExtras();
  
   // parentID arrives as a string and is parsed; a missing search extra reads as 0, which hides
   // the search button below.
   parentID = Integer.parseInt(extras.getString("parentID"));
   title = extras.getString("title");
   
   searchFlag = extras.getInt("search");
   searchString = extras.getString("searchString");

   TextView tv = (TextView) this.findViewById(R.id.titleInfo);
   
   tv.setText(title);
 
   DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
   db.openDataBase();	
 	
   info = db.getSpeakerListing(this.parentID, searchString);

   db.close();
         	
   mListContent = new String[info.length];
       	
   // Rows whose first column is null leave their slot null. For parentID 4 the text is column 2
   // then column 1, e.g. "Ann" and "Lee" give "Lee, Ann", indexed under L.
   for (int r=0; r < info.length; r++) {			    		
       if (info[r][0] != null ) {
    	   if (parentID == 4) {
    		   
    		   mListContent[r] = info[r][2]  + ", " + info[r][1] ;
             } else {
            	 mListContent[r] = info[r][4];
         	
             }
        }
    }
                    
   
 
	lv = (ListView) findViewById(android.R.id.list);
   
   setListAdapter();
    
   indexLayout = (LinearLayout) findViewById(R.id.side_index);
     
   // The index is built and shown only for parentID 4, whose entries are never empty. Its
   // positions are used directly as list positions in onClick.
   if (parentID == 4) {
	   getIndexList(mListContent);
	   displayIndex();
   }
   
   ImageButton searchButton = (ImageButton)findViewById(R.id.searchButton);
   
   if ( searchFlag == 0) {
	   	searchButton.setVisibility(View.GONE);
	   
   } 
   
   
   // OK in the dialog starts a new instance with search set to 1 and the typed text, then finishes
   // this one.
   searchButton.setOnClickListener(new View.OnClickListener() {
		 
		@Override
		public void onClick(View v) {
			AlertDialog.Builder alert = new AlertDialog.Builder(NavigationFull.this);

		    alert.setTitle("Search");
		    alert.setIcon(R.drawable.icon);
		    
		    if (parentID == 4) {
		    	alert.setMessage("Search by name or affiliation:");
		    } else {
		    	alert.setMessage("Search by name:");
		    }
		    input = new EditText(NavigationFull.this);
		    alert.setView(input);
		 
		    
		    
		    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	 
		    	Intent intent = new Intent(NavigationFull.this, NavigationFull.class);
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
	  
   ImageButton backButton = (ImageButton)findViewById(R.id.backButton);
   
	 backButton.setOnClickListener(new View.OnClickListener() {
		 
			@Override
			public void onClick(View v) {
			    onBackPressed();
			}	   
	});
		  
	 
    
  }
  
  // Maps each first letter to the position of its first entry
  private void getIndexList(String [] entries)  {
		    
	    // LinkedHashMap keeps letters in the order they first occur, so the side index follows
	    // list order; e.g. "Lee, Ann", "Lim, Bo", "Ng, Cy" give L→0 and N→2.
	    mapIndex = new LinkedHashMap<String, Integer>();
					
	    for (int i = 0; i < entries.length; i++) {
		  
	        String index = entries[i].substring(0, 1);
  
	        // Only the first occurrence of a letter is kept, so it points at the first entry under
	        // that letter.
	        if( mapIndex.get(index) == null)
	            mapIndex.put(index, i);
	          
	        
	    }
		    
	}
  
	private void displayIndex()  {
	    	
	    TextView textView;
	    List<String> indexList = new ArrayList<String>(mapIndex.keySet());
	    
	    for (String index : indexList) {
	        // Each letter becomes a TextView whose click goes to this activity's onClick.
	        textView = (TextView) getLayoutInflater().inflate(
	                R.layout.index, null);
	        textView.setText(index);
	        
	        textView.setOnClickListener(this);
	        indexLayout.addView(textView);
	    }
	}
	
	 @Override
	 public void onClick(View view) 
	 {
	    TextView selectedIndex = (TextView) view;
	    // The tapped view's text is the map key; setSelection scrolls the list to that entry.
	    lv.setSelection(mapIndex.get(selectedIndex.getText()));
	 }
 


	public void onResume(Bundle savedInstanceState) {
	   setListAdapter();
	    
	}
	
	/**
	 * Builds a new adapter from fresh database rows and installs the tap handler; lv must already
	 * be found, as onCreate does before calling this.
	 */
	public void setListAdapter(){ 
		
		search = GetSearchResults();
       	    
		adapter = new MySpeakerAdapter(this, search); 
		lv.setAdapter(adapter);		
		
	    lv.setClickable(true);
 
	    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	      
	      public void onItemClick(AdapterView<?> parent, View view,
	          int position, long id) {
	        
	    	// The tapped object is the entry GetSearchResults built from checklist[position], so
	    	// both describe the same row.
	    	Object o = lv.getItemAtPosition(position);
	  
	    	SpeakerListingSearch fullObject = (SpeakerListingSearch)o;
			   
	    	// For parentID 5 only rows with agenda id 1 react to a tap; others do nothing.
	    	if (parentID == 5) {
	    		
	    		if (fullObject.getAgendaID() == 1) {
	    			
	    			Intent intent = new Intent(NavigationFull.this, SponsorScreen.class);
	  	        			  	    	
	    			// The row id is negated for the sponsor page and its image lookup, e.g. id
	    			// "12" becomes -12, the same lookup GetSearchResults uses.
	    			intent.putExtra("pageID", -Integer.parseInt(checklist[position][0]));
	    			DataBaseHelperNEW dbCon = new DataBaseHelperNEW(NavigationFull.this, getString(R.string.dataPath));
	    			dbCon.openDataBase();
	    			intent.putExtra("image", dbCon.getInfoImage(-Integer.parseInt(checklist[position][0]), 3));
	    			dbCon.close();
			    
	    			intent.putExtra("link", fullObject.getPDF());
	    			
	    			startActivity(intent);
	    				    			
	    			
	    		}
	    		
	    
	    	} else  if (!fullObject.getPDF().equalsIgnoreCase("off")) {
		 			
	    		 // The document name is the last path segment of the url, e.g. "a/b/guide.pdf"
	    		 // gives "guide.pdf", looked for under the dataPath folder.
	    		 url = info[position][8];
	  		     String[] arrOfStr = url.split("[/]"); 
	  		     		
	  		     docName = arrOfStr[arrOfStr.length-1];
	  		          
	  		     file=new File(getString(R.string.dataPath) + docName);	
	  		     
			     if (!file.exists()){ 
			    	 // The task opens the document once the download has finished
			    	 new downloadPDF4App().execute();
			    	 return;
			     }
			     
						 	
			
		 			Uri uri = Uri.parse(getString(R.string.dataPath) + docName);
		 			
		 			Intent intent = new Intent(NavigationFull.this, com.artifex.mupdf.MuPDFActivity.class);
		 			
		 			
		 			
			
			 	
		 			intent.setAction(Intent.ACTION_VIEW);
		 			intent.setData(uri);
			 	
		 			startActivity(intent);
				 
				
	    	} else if (checklist[position][9].contains("parent")) {
	    		
				// A "parent" row in column 9 reopens this screen one level down, with the row's
				// menu id as the new parentID and the search settings and title kept.
				Intent intent = new Intent(NavigationFull.this, NavigationFull.class);
				
				intent.putExtra("pageID", fullObject.getContactID().toString());
				intent.putExtra("parentID", fullObject.getMenuID().toString());
				intent.putExtra("backParent", parentID);
				intent.putExtra("search", searchFlag);
				intent.putExtra("searchString", searchString);
				intent.putExtra("title", title);
	        	        			
				startActivity(intent);
	        			
				finish();
				
			} else if (checklist[position][9].contains("external")) {
			    
				// An "external" row passes the link in column 10 to whatsOn with id "pdf".
				Intent intent = new Intent(NavigationFull.this, whatsOn.class);
			    
			    intent.putExtra("id", "pdf");
			    intent.putExtra("link", checklist[position][10]);
			    
			    startActivity(intent);
				
			} else {
				
				// With the keypad preference set to 1, every remaining row opens KeypadVoting
				// instead of a page.
				if (getSharedPreferences("releaseInfo", MODE_PRIVATE).getInt("keypad", 0) == 1) {
				        	Intent intent = new Intent(NavigationFull.this, KeypadVoting.class);
					        
				        	intent.putExtra("pageID", fullObject.getContactID().toString());
				        	
						    startActivity(intent);
	        			
	        	} else {
				
	        		Intent intent;
	        		// parentID 4, 5 and 6 use the speaker page layout; any other uses the full
	        		// page layout.
	        		if (parentID == 4 || parentID==5 || parentID==6) {
	  	    	  
	        			intent = new Intent(NavigationFull.this, pageLayoutSpeaker.class);
	        				        		
	        		} else {	        			
	        			intent = new Intent(NavigationFull.this, pageLayoutFull.class);
	        		}
		    	
	        		intent.putExtra("pageID", fullObject.getContactID().toString());
	        		intent.putExtra("parentID", fullObject.getMenuID().toString());
	        		intent.putExtra("source", 1);
	        		
	        		startActivity(intent);
			
	        	}
			}
	        
	      }
	      
	      
	    });
	    
	    
	    
	    
	}



	private ArrayList<SpeakerListingSearch> GetSearchResults(){

		results = new ArrayList<SpeakerListingSearch>();
		SpeakerListingSearch sr1 = new SpeakerListingSearch();
		
		
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();	
		
		// Search flag 0 takes the plain listing and ignores searchString; otherwise parentIDs 5
		// and 6 search companies and the rest search speakers.
		if (searchFlag ==0 ) {
			 checklist = db.getInfoListing(parentID);
		} else if (parentID == 5 || parentID == 6) {
			checklist = db.getCompanyListing(parentID, searchString);
		} else {
			checklist = db.getSpeakerListing(parentID, searchString);
	        
		}
		   
	    for (int r=0; r < checklist.length; r++) {
	    	      	    	 
	    	// Column 0 must parse as an integer and becomes the contact id. For parentID 4 the
	    	// name joins columns 1 and 2 and the company is column 4; otherwise the name is column
	    	// 4 and the company column 8.
	    	sr1.setContactID(Integer.parseInt(checklist[r][0]));
	    	sr1.setType(0);
	    	
	    	if (parentID == 4) {
	    		sr1.setName(checklist[r][1] + " " + checklist[r][2]);
	    		sr1.setCompany(checklist[r][4]);
	    	} else {
	    		sr1.setName(checklist[r][4]);
	    		sr1.setCompany(checklist[r][8]);
	    	}
	    	
	    	sr1.setImage(checklist[r][6]);
	    	
	    	sr1.setPosition(checklist[r][8]);
	    	// PDF starts as "off" and agenda id as 0; only parentID 5 rows may change them below.
	    	sr1.setPDF("off");
	    	
	    	sr1.setMenuID(Integer.parseInt(checklist[r][7]));
	    	
	    	sr1.setAgendaID(0);
	    	
	    	if (parentID==5) {
	    	   DataBaseHelperNEW dbCon = new DataBaseHelperNEW(this, getString(R.string.dataPath));
	      	   dbCon.openDataBase();		
			
	      	   // A non-empty image for the negated id gives the row agenda id 1, which also makes
	      	   // MySpeakerAdapter show an agenda button, and stores its link as the PDF value the
	      	   // tap handler passes on.
	      	   if (dbCon.getInfoImage(-Integer.parseInt(checklist[r][0]), 3).length() > 0) {
			  
				 sr1.setAgendaID(1);
				 sr1.setPDF(dbCon.getLinkImage(-Integer.parseInt(checklist[r][0]), 3));
	      	   
	      	   } 
	      	   
	      	  dbCon.close();	
	      	   
	    	}   	
	    	
			
	    	results.add(sr1);
		  	// A fresh object per row; reusing sr1 would make every list entry the same object
		  	// holding the last row.
		  	sr1 = new SpeakerListingSearch();
	    } 
	    
	    db.close();

	       
		return results;

	}

	
	


	/**
	 * Blocks the calling thread until the file exists, then hands it to a viewer for
	 * application/pdf, or says that none is installed.
	 */
	public void showPdf()
	{
		
	     	boolean fileExists = false;

	
	     	do {
		    	if (file.exists()){
		    		fileExists=true;
		    	}
		    } while (fileExists==false);

	     				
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
	public void onBackPressed()
	{
		
		// searchString must not be null here. Three or more characters, e.g. "Lee", lead back to
		// the unfiltered list titled Participants; anything shorter goes to insightApp.
		if (searchString.length() > 2){
			
			Intent intent = new Intent(NavigationFull.this, NavigationFull.class);
				        		
			intent.putExtra("parentID", String.valueOf(parentID));
			intent.putExtra("title", "Participants");
			
			intent.putExtra("search", 1);
			intent.putExtra("searchString", "");
			
			startActivity(intent);
			
		} else {		
			
			Intent intent = new Intent(NavigationFull.this, insightApp.class);
			startActivity(intent);
	
		}
		
		// Both branches finish this screen, so it does not stay on the back stack.
		finish();
		
	}
	
	  /**
	   * Reads the url and docName fields when it runs, so they must be set before execute(). It
	   * returns null when the download failed; else it opens the document, as a tap on a row does.
	   */
	  class downloadPDF4App extends AsyncTask <String, String, String> {
			  
				  protected String doInBackground(String... aurl) {
			     	 
					  try {
							       
							  // Any exception from DownloadFromUrl makes the task return null.
							  DownloadManager downloadManager = new DownloadManager();
							  downloadManager.DownloadFromUrl(url, docName);
	   
	
					   } catch (Exception e) {
							      e.printStackTrace();
							      return null;
					   }
			    
					   return "success";
			    }

				  protected void onPostExecute(String result) {
					  if (result == null) {
						  Toast.makeText(NavigationFull.this, "The document could not be downloaded.", Toast.LENGTH_SHORT).show();
						  return;
					  }
					  // onPostExecute runs on the main thread, where the viewer can be started.
					  Intent intent = new Intent(NavigationFull.this, com.artifex.mupdf.MuPDFActivity.class);
					  intent.setAction(Intent.ACTION_VIEW);
					  intent.setData(Uri.parse(getString(R.string.dataPath) + docName));
					  startActivity(intent);
				  }
	    }
	  
	  /**
	   * Downloads url into file only when file is absent. It returns null after a caught exception.
	   */
	  class downloadPDF4Email extends AsyncTask <String, String, String> {
			  
		 	protected String doInBackground(String... aurl) {
			     	 
			     try {
			    	 
			    	// An existing file is left as it is and still counts as success.
			    	if (!file.exists()){ 

					    // The file is created before connecting; a failed download deletes it again.
					    FileOutputStream f = new FileOutputStream(file);

					    URL u = new URL(url);
					 
					    HttpURLConnection c = (HttpURLConnection) u.openConnection();
					    c.setRequestMethod("GET");
					    c.connect();

					    InputStream in = c.getInputStream();
					 
					    final int BUFFER_SIZE = 1024;
					    
					    byte[] buffer = new byte[BUFFER_SIZE];
					    int len1 = 0;
					 
					    // Copies at most 1024 bytes per read until read returns -1; e.g. a
					    // 2500-byte body can arrive as 1024, 1024 and 452 bytes.
					    while ((len1 = in.read(buffer)) > 0) {
					    	f.write(buffer,0, len1);
					    }
					    f.close();
			    	 }

			     } catch (Exception e) {
					      e.printStackTrace();
					      // A download cut short leaves no partial file to be taken for the document
					      file.delete();
					      return null;
			     }
			    
			     return "success";
			 }
	    }
	


}
