/*
 * Shows one location page. onCreate reads the page ID string from the launching intent's extras,
 * loads that page's rows from the local database into the static info array, and builds the screen
 * from info[0]: its HTML goes into a WebView, its title into the title bar and an analytics screen
 * view, and flag columns decide which buttons show. Click handlers read info and pageID later,
 * when tapped, so both must stay set while the activity lives. GetSearchResults turns the page's
 * abstract and speaker rows into list entries under header rows. showPdf and the two download
 * tasks use the url, docName and file fields, which must be set before they run.
 */
package com.galnotia.conference2017;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class pageLayoutFullLocation extends Activity {
	
	Bundle extras;
	Integer pageID;
	SharedPreferences settings;
	private ImageButton wwwButton;
	private ImageButton agendaButton;
	private ImageButton callButton;
	private ImageButton backButton;
	private ImageButton mapButton;
	private ImageButton feedbackButton;
	private ImageButton questionButton;
	private ImageButton thumbButton;
	private ImageButton kvButton;
	/**
	 * Rows from getLocationText for the current page. Only row 0 drives the screen: column 0 is
	 * the HTML body, 3 the title, 4, 5, 8, 9 and 11 are button flags, 12 is a link or image path,
	 * and 19 is a floor plan path. Because the field is static, a newer instance of this activity
	 * replaces the rows that earlier instances' click handlers read.
	 */
	private static String[][] info;
	String searchString;
	AP_ListingSearch fullObject;
	String pageInfo;
	AlertDialog dialog;
	File file;
	String docName;
	String url;
	String[][] abstractArray;
	Integer parentID;
	Integer sponsorID;
	Integer onlineFlag;
	static final int NONE = 0;
    static final int DRAG = 1;	static final int ZOOM = 2;
	private static final String TAG = "Touch";
    // These matrices will be used to move and zoom image
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    // We can be in one of these 3 states
    int mode = NONE;
    // Remember some things for zooming
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;
    private static String [] mListContent;
    String newTextString="";
    int boldCounter=0;
    int italicCounter=0;
    int fontCounter=0;
    boolean exhibitionflag=false; 
    private static String [][] checklist; 
    private static final float MIN_ZOOM = 1f,MAX_ZOOM = 1f;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
           
        //get user settings
        settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);     
        
        //get ID number from the previous page
        extras = getIntent().getExtras(); 
        // The extra arrives as a string. If the extras are missing or the value is not numeric,
        // this line throws before any view is set.
        pageID = Integer.parseInt(extras.getString("pageID"));
        sponsorID=0;
        parentID=0;
        //information lives in a database, query that using the ID number passed to this page
        
        DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		 
    	db.openDataBase();
    	
    	// getLocationText may return several rows, but only row 0 is read below. An empty result
    	// fails at the first info[0] access.
    	info=db.getLocationText(pageID);   
    	db.close();    	
        // Copies column 0 of every row. A row whose column 0 is null leaves a null slot, so
        // indexes still line up with info's rows.
        mListContent = new String[info.length];        
    	for (int r = 0; r <info.length ; r++ ) {
    		if(info[r][0] != null){
    			mListContent[r] = info[r][0];
    			}
    		}       	    	
    	
        // Views are looked up only after setContentView. Before it, findViewById has no layout to
        // search and returns null.
        setContentView(R.layout.pagetextlayout);
        ScrollView mainScrollView = (ScrollView) findViewById(R.id.ScrollView01);
        mainScrollView.fullScroll(ScrollView.FOCUS_UP);
        mainScrollView.smoothScrollTo(0, 0);
        //buttons that shouldn't always be visible
        thumbButton = (ImageButton) findViewById(R.id.thumbButton);
        feedbackButton = (ImageButton) findViewById(R.id.feedbackButton);
        kvButton = (ImageButton) findViewById(R.id.kvButton);
        questionButton = (ImageButton) findViewById(R.id.questionButton);
        ImageButton pdfButton;
        pdfButton = (ImageButton) findViewById(R.id.pdfButton);
        // The PDF and scan buttons of the shared layout are always hidden on this page.
        pdfButton.setVisibility(View.GONE);
        ImageButton scanButton;
        scanButton = (ImageButton) findViewById(R.id.scanButton);
        scanButton.setVisibility(View.GONE);       
        wwwButton = (ImageButton) findViewById(R.id.wwwButton);
       
              
        //is each button to be displayed and is there a link for it?
        //is there a twitter feed?
        if(Integer.parseInt(info[0][11])==0){               	
    			wwwButton.setVisibility(View.GONE);
    		}
    		else
    		{
    		wwwButton = (ImageButton) findViewById(R.id.wwwButton);
            wwwButton.setOnClickListener(new View.OnClickListener() {
    		    public void onClick(View v) {
					// The Twitter button opens whatsOn with column 12 as the link, the same column
					// the image check below tests for a slash.
					Intent twitterIntent = new Intent(pageLayoutFullLocation.this, whatsOn.class);
					twitterIntent.putExtra("id","twitter");
					twitterIntent.putExtra("link",info[0][12]);
					startActivity(twitterIntent);
    		    }
    		});          
    	  }
        //is there an insight post option?
        if(Integer.parseInt(info[0][4])==0){              	
	    	thumbButton.setVisibility(View.GONE);
        	}
        	else
        	{
        	thumbButton = (ImageButton) findViewById(R.id.thumbButton);
        	thumbButton.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
					Intent postIntent = new Intent(pageLayoutFullLocation.this, postcardText.class);
					postIntent.putExtra("pageID",pageID.toString());
					postIntent.putExtra("edit","no");
					postIntent.putExtra("origin","Main");
					postIntent.putExtra("noteID","0");      
					startActivity(postIntent);		    		    
			    	}
			    });
			}
		//is there a voting link?
		if(Integer.parseInt(info[0][8])==0){               	
	    	kvButton.setVisibility(View.GONE);
	    	}
	    	else
	    	{
	    	kvButton.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			    	// A new connection is opened at click time because the one from onCreate is
			    	// already closed. getVoting is called while building the intent, so the link
			    	// is read before this connection closes.
			    	DataBaseHelperNEW dbCon = new DataBaseHelperNEW(pageLayoutFullLocation.this, getString(R.string.dataPath));  
					dbCon.openDataBase();
					Intent votingIntent = new Intent(pageLayoutFullLocation.this, whatsOn.class);
					votingIntent.putExtra("id","twitter");
					votingIntent.putExtra("link",dbCon.getVoting(pageID));
					startActivity(votingIntent);
					dbCon.close();
			    	}
			    });
			}
		//does a feedback link exist?
		if(Integer.parseInt(info[0][5])==0){               	
	    	feedbackButton.setVisibility(View.GONE);
	    	}
	    	else
	    	{
	    	feedbackButton.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
					Intent feedbackIntent = new Intent(pageLayoutFullLocation.this, whatsOn.class);
					feedbackIntent.putExtra("id","twitter");
					// The link is column 5's text with the page ID appended. For example, a column
					// value of "12" and page 7 give "127".
					feedbackIntent.putExtra("link",info[0][5]+pageID.toString());
					startActivity(feedbackIntent);
			    	}
			    });
			}
		//is there an ask a question link
		if(Integer.parseInt(info[0][9])==0){
	    	questionButton.setVisibility(View.GONE);
	    	}
	    	else
	    	{
	    	questionButton.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
					Intent questionIntent = new Intent(pageLayoutFullLocation.this, speakerquestion.class);
					questionIntent.putExtra("pageID",pageID.toString());
					questionIntent.putExtra("qTo","na");	
					questionIntent.putExtra("info","If you have any particular question that you would like the speaker to answer during this session please let us know by filling in the form below:\n\n");
					startActivity(questionIntent);        
			    	}
			    });
			}
        
        //set the main title bar
        TextView ti = (TextView) findViewById(R.id.titleInfo);
        // The title bar and the analytics screen name both use column 3, so views are grouped by
        // page title rather than by ID.
        ti.setText(info[0][3]);	 
        
        //tracking for Google Analytics       
        Tracker newTracker = CommonUtilities.getDefaultTracker(this);
		newTracker.setScreenName(info[0][3]);
		newTracker.send(new HitBuilders.ScreenViewBuilder().build());
        
		//add the image if one exists        
		ImageButton imgB = (ImageButton) findViewById(R.id.profileImage);			
		// A slash in column 12 marks an image path. Known upload prefixes are stripped to leave a
		// file name under the local data directory, so "/img/uploads/a.png" becomes "a.png". The
		// order matters: stripping "/uploads/" first would turn that path into "/imga.png".
		if(info[0][12].contains("/")){
			String profileImage =info[0][12].replace("/img/pages/","");
			profileImage = profileImage.replace("/img/uploads/","");
			profileImage = profileImage.replace("/uploads/","");
			// If the file is missing or can't be decoded, createFromPath gives null and the button
			// shows no image.
			Drawable d = BitmapDrawable.createFromPath(getString(R.string.dataPath)+profileImage);          
			imgB.setImageDrawable(d);
			//alter the size of the button
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);			
			// The button is made square at 30% of the screen width. For example, a display 1080
			// pixels wide gives 324 by 324.
			imgB.getLayoutParams().height = (int)(dm.widthPixels*0.3);
			imgB.getLayoutParams().width = (int)(dm.widthPixels*0.3);
			imgB.setOnClickListener(new View.OnClickListener() {
		    	 public void onClick(View v) {
		    		 	 Intent expHall = new Intent(pageLayoutFullLocation.this, floorplan.class);
				         // The floor plan is column 19 with "/uploads/" removed. The map button
				         // below sends the same value.
				         expHall.putExtra("floor",info[0][19].replace("/uploads/",""));
				         expHall.putExtra("info","");
				         startActivity(expHall);	    			    		 	
		    	 }			    
			});	          
        }   
        else
        {
        	//remove the button if no image exists
        	imgB.setVisibility(View.GONE);        	
        }
    	
		//configure the webviews
		WebView webView = (WebView) findViewById(R.id.pageInfo);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Column 0 holds only body markup, so it is wrapped in a minimal HTML document before
        // loading.
        webView.loadDataWithBaseURL(null, "<html><head></head><body>"+info[0][0]+"</body></html>", "text/html", "UTF-8", null);
        // Any URL starting with "http", which covers https, is loaded inside this WebView and
        // reported as handled. Other schemes fall back to the default WebViewClient, which returns
        // false and lets the WebView handle them.
        webView.setWebViewClient(new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        boolean result=false ;
		        if ( url.startsWith("http") ) {
		            view.loadUrl(url) ;
		            result=true ;
		        } else {
		            result=super.shouldOverrideUrlLoading(view, url) ;
		        }
		        return result ;
		    }
		});        
        
		ListView lv = (ListView) findViewById(android.R.id.list);        
        // The shared layout's list is hidden because this page shows no list.
        lv.setVisibility(View.GONE);        
            
        mapButton = (ImageButton) findViewById(R.id.mapButton);
		        
		// Unlike the optional buttons, the map button is always shown and needs no flag.
		mapButton.setOnClickListener(new View.OnClickListener() {	
	    	 public void onClick(View v) {
			     Intent expHall = new Intent(pageLayoutFullLocation.this, floorplan.class);
			     expHall.putExtra("floor",info[0][19].replace("/uploads/",""));
			     expHall.putExtra("info","");
			     startActivity(expHall);
	    	 	}			    
	    });	      	
       
       callButton = (ImageButton) findViewById(R.id.callButton);      
       callButton.setVisibility(View.GONE);
       agendaButton = (ImageButton) findViewById(R.id.agendaButton); 
       agendaButton.setVisibility(View.GONE);
       
            
       backButton = (ImageButton) findViewById(R.id.backButton);
       backButton.setOnClickListener(new View.OnClickListener() {	       		 
       		    public void onClick(View v) {
       		    	//nullify the agenda search so that the search box does not get populated
       		    	SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
       		        SharedPreferences.Editor prefEditor = settings.edit();                           
       		        // "none" is stored under the "agenda" key. commit writes synchronously, so the
       		        // value is saved before finish returns to the previous screen.
       		        prefEditor.putString("agenda", "none");
       		        prefEditor.commit();
       		        finish();
       		    }
       		});
       } 
     
     
	/**
	 * Returns true when any network reported with type WIFI or MOBILE is connected. Networks of
	 * any other type are ignored, so a device connected only through them gives false.
	 */
	private boolean haveNetworkConnection() {
		//very simple check to see if the device has a network connection    
		    boolean haveConnectedWifi = false;
		    boolean haveConnectedMobile = false;

		    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		    for (NetworkInfo ni : netInfo) {
		        if (ni.getTypeName().equalsIgnoreCase("WIFI"))
		            if (ni.isConnected())
		                haveConnectedWifi = true;
		        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
		            if (ni.isConnected())
		                haveConnectedMobile = true;
		    }
		    return haveConnectedWifi || haveConnectedMobile;
		}	
	   
	/**
	 * Opens file in an external PDF viewer. It does not continue until file.exists() is true, so
	 * it should run only after a download into file has started, on a thread that may wait.
	 */
	public void showPdf()
	{
	int fileExists=0;
	do
	 {
	  if(file.exists()){
	   fileExists=1;
	  }
	 }while(fileExists==0);
	 		 
		 PackageManager packageManager = getPackageManager();
		 Intent testIntent = new Intent(Intent.ACTION_VIEW);
		 testIntent.setType("application/pdf");
		 // With no viewer installed, starting one would throw: say so instead
		 if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
		 	Toast.makeText(this, "No application is available to view PDF files.", Toast.LENGTH_SHORT).show();
		 	return;
		 }
		 Intent intent = new Intent();
		 intent.setAction(Intent.ACTION_VIEW);
		 Uri uri = Uri.fromFile(file);		     
		 intent.setDataAndType(uri, "application/pdf");
		 startActivity(intent);

	}	    
	 
	/**
	 * Builds list entries for this page: abstract rows first, under "Papers:", then speaker rows,
	 * under "Session contributors:". A header is added just before the first row whose column 0 is
	 * non-null, so a section with no such rows gets no header. Headers use origin 99 and sort
	 * values -3000 and -3001. Rows use their parsed ID as the sort, with origin 3 for papers and 1
	 * for speakers.
	 */
	private ArrayList<AP_ListingSearch> GetSearchResults(){
		ArrayList<AP_ListingSearch> results = new ArrayList<AP_ListingSearch>();
	       
       AP_ListingSearch sr1 = new AP_ListingSearch();      

	    DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
           
        db.openDataBase();
	       	int speakersHeaderAdded=0;
	       	int papersHeaderAdded=0;
	        getIntent().getExtras();         		        
	 		 
	        String[][] speakerArray = db.getSpeakerIDs(pageID);	         
	        db.getSessionIDs(pageID);	         
	         // Kept in a field. Column 0 is the ID, 1 the title, 2 the link, 3 goes to setDes and
	         // 4 to setContent.
	         abstractArray = db.getAbstractIDs(pageID);          
	  			          
	             // The result arrays are already in memory, so the connection closes before the
	             // entries are built.
	             db.close();
	            	 
	          	if(abstractArray!=null){
	          	for (int r = 0; r <abstractArray.length ; r++ ) {   
	       		    if(abstractArray[r][0] != null){  
	       		    	if (papersHeaderAdded ==0) {
			            	sr1.setSort(-3000);
			            	sr1.setLink("");
			            	sr1.setTitle("Papers:");
		            		sr1.setOrigin(99);        
		            		sr1.setSort(-3000);
		            		sr1.setDes("");
		            		results.add(sr1);
		            		// A fresh object follows every add. The list holds the object itself,
		            		// so reusing sr1 would overwrite entries already added.
		            		sr1 = new AP_ListingSearch(); 	            		
	       		    		papersHeaderAdded =1;
	       		    	}	       		    		
	            		// The ID column is parsed as an integer, so a non-numeric ID throws and no
	            		// list is returned.
	            		sr1.setSort(Integer.parseInt(abstractArray[r][0]));
	            		sr1.setTitle(abstractArray[r][1]);
	            		sr1.setOrigin(3);
	            		sr1.setContent(abstractArray[r][4]);
	            		sr1.setLink(abstractArray[r][2]);
	            		sr1.setDes(abstractArray[r][3]);
	            		results.add(sr1);	            		
	            		sr1 = new AP_ListingSearch(); 	  
	       		   } 
	       		}	       		
	          	}
	        	if(speakerArray!=null){        		
	        	for (int r = 0; r <speakerArray.length ; r++ ) {   
			        if(speakerArray[r][0] != null){  
			        	if (speakersHeaderAdded ==0) {
			       			sr1.setSort(-3001);
			       			sr1.setLink("");
			       			sr1.setTitle("Session contributors:");
			            	sr1.setOrigin(99);
			            	sr1.setSort(-3001);
			            	sr1.setDes("");
			            	results.add(sr1);
			            	sr1 = new AP_ListingSearch(); 	            		
			       			speakersHeaderAdded =1;
			       			}
		       			sr1.setSort(Integer.parseInt(speakerArray[r][0]));
		       			sr1.setTitle(speakerArray[r][1]);
		       			sr1.setOrigin(1);
		       			// Speaker entries get the link "none", while headers get an empty link.
		       			sr1.setLink("none");
		       			sr1.setDes(speakerArray[r][2]);
		       			results.add(sr1);
		       			sr1 = new AP_ListingSearch();				       			
			     }	       			 
	        	}
	        }
		// The list is empty when both arrays are null or have no rows with a non-null column 0.
		return results;	
	}
	
    /**
     * This task downloads from the url and docName fields, not from its parameters. Any exception
     * is printed and gives null; else the result is "success".
     */
    class downloadPDF4App extends AsyncTask<String, String, String> {       
        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... burl) {
        	
             try {     
                   // No import names android.app.DownloadManager, so this refers to a
                   // DownloadManager class in this package. It is built with no arguments and
                   // fetches url into docName.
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
     * Like downloadPDF4App, this task ignores its parameters. It streams url straight into the
     * file field with a plain HTTP GET and returns null on any exception.
     */
    class downloadPDF4Email extends AsyncTask<String, String, String> {       
        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... burl) {
        	
            //only download if the file is not already there
             try {     
                 	if (!file.exists())
                 	{                   
           		    // Opening the stream creates the file, still empty, before the connection is
           		    // made. From here on, file.exists() is true even though no bytes have arrived
           		    // yet.
           		    FileOutputStream f = new FileOutputStream(file);
	                URL u = new URL(url);
	                HttpURLConnection c = (HttpURLConnection) u.openConnection();
	                c.setRequestMethod("GET");
	                c.connect();           
	                // For an HTTP error status such as 404, getInputStream throws. The catch below
	                // then deletes the empty file and returns null.
	                InputStream in = c.getInputStream();           
	                // read returns -1 at end of stream, which ends the loop. Each pass writes only
	                // the bytes read, so a final read of 300 bytes writes 300, not 1024.
	                byte[] buffer = new byte[1024];
		            int len1 = 0;
		            while ( (len1 = in.read(buffer)) > 0 ) {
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
                          		
            // "success" is returned once the download has finished.
            return "success";
        }        
        
    }
 
}
