/*
 * Shows one programme page (a session or plain page) from the local database, with its title,
 * profile image, HTML body and a list of linked papers and contributors. onCreate loads the page
 * row once into the static info array, and every button, the WebView and the agenda handler then
 * read their flags and text from row info[0]. GetSearchResults builds the list shown under the
 * text, and a tap on a list item opens the matching abstract, speaker or page screen. The PDF
 * helpers and download tasks share the file, url and docName fields, which must be set before they
 * run.
 */
package com.galnotia.conference2017;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class pageLayoutFull extends Activity {

	//local variables
	private static String[] mListContent; 
	String pageInfo; 
	Integer onlineFlag;

	Integer pageID; 
	Integer sponsorID; 
	Integer parentID;
	private ImageButton thumbButton; 
	private ImageButton feedbackButton;
	private ImageButton kvButton;
	private ImageButton wwwButton; 
	private ImageButton callButton;
	private ImageButton questionButton;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	int mode = NONE;
	PointF start = new PointF();
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	PointF mid = new PointF();
	float oldDist = 1f;
	private static final String TAG = "Touch";
	private static final float MAX_ZOOM = 1f; 
	private static final float MIN_ZOOM = 1f;
	AP_ListingSearch fullObject;
	String newTextString = "";
	int boldCounter = 0;
	int italicCounter = 0;
	int fontCounter = 0;
	boolean exhibitionflag = false;
	/**
	 * Abstract rows from the database, filled by GetSearchResults; each row holds id, title, link,
	 * author and content in columns 0 to 4.
	 */
	String[][] abstractArray;
	
	AlertDialog dialog;

	/**
	 * The launching intent's extras; pageID is read from them as a string, and source is passed on
	 * unchanged when a list item opens another page.
	 */
	Bundle extras;

	/**
	 * Rows from getPageText for this page. Only row 0 is read, so the query must return at least
	 * one row or onCreate fails.
	 */
	private static String[][] info;
	private static String[][] checklist;
	String searchString;

	String docName;
	/**
	 * Target of the PDF download and of showPdf; it must be set before either is used.
	 */
	File file;
	String url;

	private ImageButton agendaButton;
	private ImageButton backButton;
	private ImageButton mapButton;

	SharedPreferences settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);

		extras = getIntent().getExtras();	
		// pageID arrives as a string extra, so a missing or non-numeric value makes onCreate throw
		// here.
		pageID = Integer.parseInt(extras.getString("pageID"));



		sponsorID = 0;	
		parentID = 0;		


		DataBaseHelperNEW db = new DataBaseHelperNEW(this,getString(R.string.dataPath));
		db.openDataBase();		
		info = db.getPageText(pageID);
		db.close();	

		mListContent = new String[info.length]; 
		for(int r=0;r<info.length;r++)
		{						 					
			if(info[r][0]!=null){
				mListContent[r] = info[r][0];					
			}		    
		}	

		setContentView(R.layout.pagetextlayout);

		ScrollView mainScrollView = ((ScrollView) findViewById(R.id.ScrollView01));
		mainScrollView.fullScroll(ScrollView.FOCUS_UP);
		mainScrollView.smoothScrollTo(0, 0);

		thumbButton = (ImageButton) findViewById(R.id.thumbButton);
		feedbackButton = (ImageButton) findViewById(R.id.feedbackButton);
		kvButton = (ImageButton) findViewById(R.id.kvButton);

		questionButton = (ImageButton) findViewById(R.id.questionButton);
		wwwButton = (ImageButton) findViewById(R.id.wwwButton);

		ImageButton pdfButton = (ImageButton) findViewById(R.id.pdfButton);
		pdfButton.setVisibility(View.GONE); 

		ImageButton scanButton = (ImageButton) findViewById(R.id.scanButton);
		scanButton.setVisibility(View.GONE); 	

		// Each button flag column is parsed as an integer: 0 hides the button and any other number
		// wires it up. A non-numeric value throws NumberFormatException.
		if (Integer.parseInt(info[0][11])==0)	wwwButton.setVisibility(View.GONE);
		else{
			wwwButton = (ImageButton) findViewById(R.id.wwwButton);
			wwwButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					Intent myIntent;myIntent = new Intent(pageLayoutFull.this, whatsOn.class);    
					myIntent.putExtra("id","twitter"); 
					myIntent.putExtra("link", info[0][12]);  
					pageLayoutFull.this.startActivity(myIntent);
				}
			});
		}

		if (Integer.parseInt(info[0][4])==0)	thumbButton.setVisibility(View.GONE);
		else{
			thumbButton = (ImageButton) findViewById(R.id.thumbButton);
			thumbButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent myIntent;
					myIntent = new Intent(pageLayoutFull.this,postcardText.class);
					myIntent.putExtra("pageID", pageID.toString());
					myIntent.putExtra("edit","no");
					myIntent.putExtra("origin","Main");
					myIntent.putExtra("noteID","0");
					pageLayoutFull.this.startActivity(myIntent);
				}
			});
		}

		if (Integer.parseInt(info[0][8])==0)	kvButton.setVisibility(View.GONE);
		else{
			kvButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					DataBaseHelperNEW dbCon= new DataBaseHelperNEW(pageLayoutFull.this,getString(R.string.dataPath));
					dbCon.openDataBase();
					Intent myIntent = new Intent(pageLayoutFull.this, whatsOn.class);
					myIntent.putExtra("id","twitter");
					myIntent.putExtra("link", dbCon.getVoting(pageID));  
					pageLayoutFull.this.startActivity(myIntent);
					dbCon.close(); 
				}});
		}

		if (Integer.parseInt(info[0][5])==0)	feedbackButton.setVisibility(View.GONE);
		else{
			feedbackButton .setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					Intent myIntent = new Intent(pageLayoutFull.this, whatsOn.class);
					myIntent.putExtra("id","twitter");
					// The feedback link is the stored prefix with the page id appended, for
					// example prefix "…?id=" and page 42 gives "…?id=42".
					myIntent.putExtra("link", info[0][6]+pageID.toString());
					pageLayoutFull.this.startActivity(myIntent);
				}});

		}

		if (Integer.parseInt(info[0][9])==0)	questionButton.setVisibility(View.GONE);
		else{
			questionButton .setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent myIntent = new Intent(pageLayoutFull.this, speakerquestion.class);

					myIntent.putExtra("pageID",pageID.toString());
					myIntent.putExtra("qTo","na");
					myIntent.putExtra("info","If you have any particular question that you would like the speaker to answer during this session please let us know by filling in the form below:\n\n");
					pageLayoutFull.this.startActivity(myIntent);
				}});

		}			

		TextView ti = (TextView) findViewById(R.id.titleInfo);
		ti.setText(info[0][3]);
		
		// Send a screen view.
		Tracker newTracker = CommonUtilities.getDefaultTracker(this);
		newTracker.setScreenName(info[0][3]); 
		newTracker.send(new HitBuilders.ScreenViewBuilder().build());   

		ImageButton imgB = (ImageButton) findViewById(R.id.profileImage); 	
		// A stored path with no slash means there is no image. Otherwise the server folder
		// prefixes are stripped, so that only the file name is looked up under dataPath.
		if (info[0][19].contains("/")){		 	
			String profileImage =info[0][19].replace("/img/pages/","");
			profileImage = profileImage.replace("/img/uploads/","");
			profileImage = profileImage.replace("/uploads/","");

			Drawable d = BitmapDrawable.createFromPath(getString(R.string.dataPath)+profileImage);
			imgB.setImageDrawable(d);	  			

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);		 		

			// The image is sized to a square 30% of the screen width, for example 1080 px wide
			// gives 324 × 324.
			imgB.getLayoutParams().height = (int) (dm.widthPixels*0.3);
			imgB.getLayoutParams().width = (int) (dm.widthPixels*0.3);
		}
		else imgB.setVisibility(View.GONE); 

		WebView webView = (WebView) findViewById(R.id.pageInfo);	
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);


		// Sessions get a date and time line above the summary. Start and end must be "yyyy-MM-dd
		// HH:mm" strings at least 16 characters long, because substring(11,16) takes the HH:mm
		// part. For example, "2017-06-14 09:30" gives "14 Jun 2017 09:30".
		if (info[0][17].contains("session")){ 
			String dateString = "";
			String inputPattern = "yyyy-MM-dd HH:mm";
			String outputPattern = "dd MMM yyyy";
			SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern,Locale.UK);
			SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern,Locale.UK); 

			
			Date date;
			try {
				date = inputFormat.parse(info[0][13]);
				dateString = outputFormat.format(date);
			} catch (ParseException e1) {
				e1.printStackTrace();
			} catch (java.text.ParseException e1) {
				e1.printStackTrace();
			}

	
			webView.loadDataWithBaseURL(null,"<html><head></head><body>" + dateString + " " +  info[0][13].substring(11, 16) + " - " +   info[0][14].substring(11, 16) + 
					"</br>"+info[0][15]+"</br></br>" +info[0][0]+"</body></html>",
					"text/html", "UTF-8",null);	

		}
		else{ 
			webView.loadDataWithBaseURL(null,"<html><head></head><body>" + info[0][15] + 
					"</br></br>" +info[0][0]+"</body></html>",
					"text/html", "UTF-8",null);	
		}


		webView.setWebViewClient(new WebViewClient() {
			// Links starting with http (including https) load inside this WebView; any other
			// scheme falls back to the default handling.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http")) {
					view.loadUrl(url);
					return true;
				}

				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		final ArrayList<AP_ListingSearch> search = GetSearchResults();

		final ListView lv1 = (ListView) findViewById(android.R.id.list);     
		lv1.setAdapter(new AP_ListingSearchAdapater(this, search));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				Object o = lv1.getItemAtPosition(position);   

				fullObject=(AP_ListingSearch)o;

				// Origin 99 marks the section header rows, so tapping them does nothing.
				if (fullObject.getOrigin()!=99){

					if (fullObject.getOrigin()==3){
						Intent myIntent;myIntent = new Intent(pageLayoutFull.this, abstractOfflineView.class);						
						myIntent.putExtra("pageID",fullObject.getSort().toString());	
						myIntent.putExtra("content",fullObject.getContent());
						myIntent.putExtra("title",fullObject.getTitle());
						myIntent.putExtra("author",fullObject.getDes());
						pageLayoutFull.this.startActivity(myIntent);
					}


					else if (fullObject.getSort()>0){

						Intent myIntent;
						if (fullObject.getOrigin()==1) myIntent = new Intent(pageLayoutFull.this, pageLayoutSpeaker.class);
						else  myIntent = new Intent(pageLayoutFull.this, pageLayoutFull.class);
						myIntent.putExtra("pageID",fullObject.getSort().toString());	
						myIntent.putExtra("parentID","0");
						myIntent.putExtra("source",extras.getInt("source"));
						pageLayoutFull.this.startActivity(myIntent);
					}
				}
			}});

		mapButton = (ImageButton) findViewById(R.id.mapButton);
		mapButton.setVisibility(View.GONE);	 	      
		callButton = (ImageButton) findViewById(R.id.callButton);
		callButton.setVisibility(View.GONE); 			

		agendaButton = (ImageButton) findViewById(R.id.agendaButton);
		// Plain pages never get the agenda button. Sessions get it only when a start time is
		// stored; otherwise it is hidden.
		if (info[0][17].contains("page")){ 
			agendaButton.setVisibility(View.GONE);
		}
		else{
			if (info[0][13].length()>1){

				SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE); 
				agendaButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(pageLayoutFull.this,getString(R.string.dataPath));
						dbC.openDataBase();
						String[] check = dbC.getAgenda(pageID);
						// A non-null first element from getAgenda means this page is already in
						// the personal schedule, so nothing is inserted twice.
						if (check[0]!=null){
							Toast.makeText(pageLayoutFull.this, "This entry already exists in your personal schedule.", Toast.LENGTH_SHORT).show();
						}
						else{
							String dateString = "";
							String inputPattern = "yyyy-MM-dd HH:mm";
							String outputPattern = "dd MMM yyyy";
							SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern,Locale.UK);
							SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern,Locale.UK); 

							
							Date date;
							try {
								// The date shown in the schedule is taken from the end time
								// column; both columns are expected to fall on the same day.
								date = inputFormat.parse(info[0][14]);
								dateString = outputFormat.format(date);
							} catch (ParseException e) {
								e.printStackTrace();
							} catch (java.text.ParseException e) {
								e.printStackTrace();
							}

							// insertAgenda receives the end time's HH:mm before the start time's,
							// then the date, the fixed type "session", the title and the trimmed
							// summary.
							dbC.insertAgenda(pageID,info[0][14].substring(11,16).trim(),info[0][13].substring(11,16).trim(),dateString,"session",info[0][3],info[0][15].trim());

							final AlertDialog.Builder alert = new AlertDialog.Builder(pageLayoutFull.this);

							alert.setTitle("Personal Schedule");
							alert.setIcon(R.drawable.icon);
							alert.setMessage("This has been added to your personal schedule which you can view in the side button on the main screen. Do you also want to add it to the device calendar?");
							alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {	
									
									// The times are parsed again here because the calendar intent
									// needs epoch milliseconds, not the display strings.
									Date start = null;
									Date end = null;
									SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.UK);
									String dtStart = info[0][13].trim();String dtEnd = info[0][14].trim();						
									try {start = format.parse(dtStart); end = format.parse(dtEnd);} 
									catch (Exception e) {e.printStackTrace();}										
									// Without both times there is no event to add
									if (start == null || end == null) {
										Toast.makeText(pageLayoutFull.this, "The session times could not be read.", Toast.LENGTH_SHORT).show();
										return;
									}
									// ACTION_EDIT with the event MIME type opens the calendar
									// app's new-event screen prefilled with these values; nothing
									// is saved until the user confirms there.
									Intent intent = new Intent(Intent.ACTION_EDIT);
									intent.setType("vnd.android.cursor.item/event");
									intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime());
									intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime());
									intent.putExtra(Events.TITLE, info[0][3]);
									intent.putExtra(Events.DESCRIPTION, getString(R.string.app_name));										
									startActivity(intent);	
								}});

							alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {	
								}});

							alert.show();
						}
						// The checklist database is closed on both paths, after the dialog has
						// been shown. The dialog's buttons only read info and do not use dbC.
						dbC.close();
					}});
			}
			else agendaButton.setVisibility(View.GONE);	
		}

		backButton = (ImageButton) findViewById(R.id.backButton);	        	
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				// Before closing, the agenda preference is reset to "none" with commit, which
				// writes it synchronously so that it is stored before finish.
				SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE); 
				SharedPreferences.Editor prefEditor = settings.edit();					
				prefEditor.putString("agenda","none");		
				prefEditor.commit();
				finish();					 
			}});

		if (sponsorID==1){
			Intent i;
			i = new Intent(this,SponsorScreenFinish.class);
			i.putExtra("pageID",pageID);
			startActivity(i);	
		}
	}


	/**
	 * Returns true when any network reported as WIFI or MOBILE is connected. Other network types
	 * are ignored.
	 */
	private boolean haveNetworkConnection() {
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


	public void showPdf()
	{			

		// Wait until the downloaded file exists
		int flag=0;			
		// This loop checks file.exists repeatedly on the calling thread, so showPdf returns only
		// after the file has appeared.
		do
		{			
			if (file.exists()) flag=1;
		}while (flag==0);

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
		// A file Uri is passed straight to the viewer, so it must be able to read the downloaded
		// file's location.
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/pdf");
		startActivity(intent);    
	}

	/**
	 * Builds the list in a fixed order: a "Papers:" header followed by the abstracts, then a
	 * "Session contributors:" header followed by the speakers. Each header is added only before
	 * the first row with a non-null id, so a section with no rows gets no header and an empty
	 * database result gives an empty list.
	 */
	private ArrayList<AP_ListingSearch> GetSearchResults(){ 
		ArrayList<AP_ListingSearch> results = new ArrayList<AP_ListingSearch>(); 
		AP_ListingSearch sr1 = new AP_ListingSearch();

		DataBaseHelperNEW db = new DataBaseHelperNEW(this,getString(R.string.dataPath)); 
		db.openDataBase();  

		getIntent().getExtras();
		String[][] speakerArray = db.getSpeakerIDs(pageID);  
		db.getSessionIDs(pageID);  
		abstractArray = db.getAbstractIDs(pageID); 


		db.close();

		int speakersHeaderAdded=0;
		int papersHeaderAdded=0;

		if (abstractArray!=null) {
			for (int r=0;r<abstractArray.length;r++){
				if (abstractArray[r][0]!=null){

					if (papersHeaderAdded==0){
						// Headers use negative sort values (-3000 and -3001) and origin 99, so the
						// click handler skips them.
						sr1.setSort(-3000);
						sr1.setLink("");
						sr1.setTitle("Papers:");
						sr1.setOrigin(99);
						sr1.setSort(-3000);
						sr1.setDes("");
						results.add(sr1);
						// A fresh object is created after each add, so that every list entry is a
						// separate instance.
						sr1 = new AP_ListingSearch();	
						papersHeaderAdded=1;
					}

					// Row ids are parsed with parseInt, so a non-numeric id throws while the list
					// is being built.
					sr1.setSort(Integer.parseInt(abstractArray[r][0]));			
					sr1.setTitle(abstractArray[r][1]);	
					sr1.setOrigin(3);  //3 is  abstract
					sr1.setContent(abstractArray[r][4]);	
					sr1.setLink(abstractArray[r][2]);
					sr1.setDes(abstractArray[r][3]);
					results.add(sr1);	
					sr1 = new AP_ListingSearch();	
				} 
			}
		}

		if (speakerArray!=null) {
			for (int r=0;r<speakerArray.length;r++){
				if (speakerArray[r][0]!=null){

					if (speakersHeaderAdded==0){
						sr1.setSort(-3001);
						sr1.setLink("");
						sr1.setTitle("Session contributors:");
						sr1.setOrigin(99);
						sr1.setSort(-3001);
						sr1.setDes("");
						results.add(sr1);

						sr1 = new AP_ListingSearch();
						speakersHeaderAdded=1;
					}

					sr1.setSort(Integer.parseInt(speakerArray[r][0]));				
					sr1.setTitle(speakerArray[r][1]);	
					sr1.setOrigin(1);  //1 is 'Speakers' 
					sr1.setLink("none");
					sr1.setDes(speakerArray[r][2]);
					results.add(sr1);						 		 					
					sr1 = new AP_ListingSearch();		 		 				
				} 
			}
		}

		return results;
	}

	
	/**
	 * Downloads through the DownloadManager helper using the url and docName fields rather than
	 * the task parameters. It returns "success", or null if an exception is thrown.
	 */
	class downloadPDF4App extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... burl) {					
			try{				    
				DownloadManager dm = new DownloadManager();
				dm.DownloadFromUrl(url,docName);
			}catch (Exception e) {
				e.printStackTrace();
				return null;
				}
			// "success" is returned once the download has finished.
			return "success";
		}  
	}	    

	/**
	 * Streams url into the file field in 1024-byte chunks over a GET request. The loop ends when
	 * read returns -1 at end of stream. It returns "success" also when the file was already there,
	 * and null after an error.
	 */
	class downloadPDF4Email extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... burl) {	
			try{			    
				// The download runs only when the file does not exist yet; a failed one leaves no
				// partial file.
				if (!file.exists()){
					FileOutputStream f = new FileOutputStream(file);
					URL u = new URL(url);
					HttpURLConnection c = (HttpURLConnection) u.openConnection(); 
					c.setRequestMethod("GET");
					c.connect();            
					InputStream in = c.getInputStream();
					byte[] buffer = new byte[1024];
					int len1 = 0;
					while ( (len1 = in.read(buffer)) > 0 ) {
						f.write(buffer,0, len1);
					}
					f.close();
				}	
			}
			catch (Exception e) {
				e.printStackTrace();
				// A download cut short leaves no partial file to be taken for the document
				file.delete();
				return null;
			}
			return "success"; 
		}
	}
}
