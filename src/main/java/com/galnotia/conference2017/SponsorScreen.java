/*
 * Shows one exhibitor's image full screen and lets the user swipe through all exhibitors, wrapping
 * around at either end. The starting index, image and link come from the intent extras. Each swipe
 * reloads the exhibitor rows from the database, moves position, and replaces both the shown image
 * and link. The tweet button hands the current link to the whatsOn screen, so it follows the
 * exhibitor on display. Back, from the button or the device key, opens ExhibitorListing and closes
 * this screen.
 */
package com.galnotia.conference2017;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public class SponsorScreen extends Activity {
	//Variables
	String pageInfo;
	ImageView imgView;
	final int SPLASH_DISPLAY_LENGHT = 3000;
	protected boolean _active = true;
	protected int _dbDownloadTime = 3000;
	private ImageButton backButton;
	private ImageButton tweetButton;
	Bundle extras;
	/**
	 * Current row index, shared by both swipe handlers and kept between swipes.
	 */
	Integer position;
	/**
	 * Link of the exhibitor now shown; it starts from the extra and is replaced on each swipe.
	 */
	String link;
	
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.sponsorback);
	        
	        extras = getIntent().getExtras();	        
	        
	        // "position" is the starting index into the getExhibitors rows. getInt gives 0 when it
	        // is absent.
	        position = extras.getInt("position");
	        link = extras.getString("link");
	        
	    	DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
	    	db.openDataBase();
	    	
	    	imgView = (ImageView) findViewById(R.id.floorplanImage);
			// The "/uploads/" part is removed before joining with dataPath, so "/uploads/logo.png"
			// becomes dataPath + "logo.png". A missing "image" extra makes replace throw.
			Drawable d = BitmapDrawable.createFromPath(getString(R.string.dataPath)+extras.getString("image").replace("/uploads/", ""));
			imgView.setImageDrawable(d);
			imgView.setOnTouchListener(new OnSwipeTouchListener(SponsorScreen.this) {
			    public void onSwipeRight() {
			    	DataBaseHelperNEW db = new DataBaseHelperNEW(SponsorScreen.this, getString(R.string.dataPath));
                    db.openDataBase();
                    // Rows are read again on every swipe rather than cached, so each swipe costs
                    // one database open and close.
                    String[][] checklist = db.getExhibitors();
                    db.close();

                    // Wraps backwards: with 5 rows, index 0 becomes 4; any other index drops by
                    // one.
                    if(position == 0)
                    	position = checklist.length - 1;
                    else
                    	position--;
			            
			        String dataPath=getString(R.string.dataPath);
					// Column 2 holds the image path and column 3 the link, both read from the
					// newly chosen row.
					Drawable d = BitmapDrawable.createFromPath(dataPath + checklist[position][2].replace("/uploads/", ""));
					imgView.setImageDrawable(d);
					link = checklist[position][3];
			    }
			    public void onSwipeLeft() {
			    	DataBaseHelperNEW db = new DataBaseHelperNEW(SponsorScreen.this, getString(R.string.dataPath));
                    db.openDataBase();
                    String[][] checklist = db.getExhibitors();
                    db.close();
			            
                    // Wraps forwards: with 5 rows, index 4 becomes 0; any other index rises by
                    // one.
                    if(position == checklist.length - 1)
                    	position = 0;
                    else
                    	position++;
                    
			        String dataPath=getString(R.string.dataPath);
					Drawable d = BitmapDrawable.createFromPath(dataPath + checklist[position][2].replace("/uploads/", ""));
					imgView.setImageDrawable(d);
					link = checklist[position][3];
			    }
			});
			
			
			db.close();

			backButton = (ImageButton) findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {
			
				public void onClick(View v) {
					SponsorScreen.this.onBackPressed();
				}
			});
			
			tweetButton = (ImageButton) findViewById(R.id.tweetButton);
			tweetButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					SharedPreferences settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
					SharedPreferences.Editor prefEditor = settings.edit();
					// Stores 0 under "tweet"; commit writes it synchronously before whatsOn is
					// started.
					prefEditor.putInt("tweet", 0);
					prefEditor.commit();
					
					Intent intent = new Intent(SponsorScreen.this, whatsOn.class);
					intent.putExtra("id", "twitter");
					intent.putExtra("link", link);
	    			startActivity(intent); 
				}
		    });
	    }
	    
		/**
		 * Replaces the default back action: it opens ExhibitorListing explicitly and finishes, so
		 * this screen is not kept underneath.
		 */
		public void onBackPressed() {
			Intent intent = new Intent(SponsorScreen.this, ExhibitorListing.class);
			startActivity(intent);
			SponsorScreen.this.finish();
		}
		
		private class waitingTime extends AsyncTask{
			@Override
			protected Object doInBackground(Object... arg0) {
				
				
				Thread splashTread = new Thread() {
					@Override
					public void run() {
						int waited = 0;
						try
						{
							// Only sleeps taken while _active is true add to waited; clearing
							// _active ends the loop at its next check.
							while(_active && (waited < _dbDownloadTime)) {
								sleep(100);
								if(_active) {
									waited += 100;
								}
							}							
						}
						catch(InterruptedException e) {
								// do nothing
						} 
						
						finally {
							
							Intent intent = new Intent(SponsorScreen.this,
									insightApp.class);
							startActivity(intent); 
							
							SponsorScreen.this.finish();
						}
					}
				};
				return null;
			}
		}
}
