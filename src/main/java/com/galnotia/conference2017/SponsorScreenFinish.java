/*
 * The image file name comes from the "floorplan" extra and is read relative to dataPath. If
 * loading fails, the screen stays up with no image and the timer still runs. A Handler created in
 * onCreate posts the hand-off back to the main thread once the delay ends.
 */
package com.galnotia.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

/**
 * A timed screen that shows the "floorplan" image, then hands over to insightApp after
 * SPLASH_DISPLAY_LENGHT ms (3000).
 */
public class SponsorScreenFinish extends Activity {
	//Variables
	String pageInfo;
	TouchImageView imgView;
	final int SPLASH_DISPLAY_LENGHT = 3000;
	protected boolean _active = true;
	protected int _dbDownloadTime = 3000;
	Bundle extras;
	
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.sponsor);
	        
	    	imgView = (TouchImageView) findViewById(R.id.floorplanImage);
	        
	        extras = getIntent().getExtras();
	        
	        try {
				// Any exception here, including a missing extras bundle, is swallowed, so the
				// timed hand-off below is still scheduled.
				Drawable d = BitmapDrawable.createFromPath(getString(R.string.dataPath)+extras.getString("floorplan"));
				imgView.setImageDrawable(d);
	        } catch (Exception e) {
	        	
	        } 
	        
	        /* New Handler to post back to main thread and wait 3 seconds */
			new Handler().postDelayed(new Runnable() {

				// Runs on the main thread after the delay. Finishing removes this screen, so Back
				// from insightApp does not return to it.
				public void run() {
					
					new waitingTime().execute();
					
					Intent intent = new Intent(SponsorScreenFinish.this,
							insightApp.class);
					startActivity(intent); 
					
					SponsorScreenFinish.this.finish();
				}
			}, SPLASH_DISPLAY_LENGHT);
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
							// Only sleeps taken while _active is true count toward
							// _dbDownloadTime; clearing _active ends the loop early.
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
							SponsorScreenFinish.this.finish();
						}
					}
				};
				return null;
			}
		}
}
