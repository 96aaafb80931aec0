/*
 * Collects session feedback: the radio callback records the answer to the first multiple-choice
 * question, and the send button checks that it is answered and that this session has no reward row
 * yet. A background task then posts the three answers, the session id and the free text to the
 * feedback URL. Only when the server accepts the post does it write a reward row for the session,
 * which blocks later submissions for it. On failure the send button is enabled again; on success
 * the screen closes.
 */
package com.galnotia.conference2017;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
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

public class Feedback extends Activity{
	
	/**
	 * "0" stands for no answer yet. The radio handler replaces it with "1", "2" or "3".
	 */
	public String firstResult = "0";
	/**
	 * This value and thirdResult are posted as they stand, because this class never reassigns
	 * them.
	 */
	public String secondResult = "99";
	public String thirdResult = "99";
	
    /**
     * Only first gates sending. second and third are never read or changed in this class.
     */
    public Boolean first = false;
    public Boolean second = false;
    public Boolean third = false;
	
	public String message = "none";
	
	public EditText feedbackField;
	
	public String pageID;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.feedback);
	    
	    Bundle extras = getIntent().getExtras();
	    // The starting intent must carry pageID. The send path later parses it with
	    // Integer.parseInt, which throws if it is not numeric.
	    pageID = extras.getString("pageID");
	    
	    feedbackField = (EditText) findViewById(R.id.questionFour);
	    	    
	    ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageButton sendButton = (ImageButton) findViewById(R.id.sendbutton);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(first == true){
					//check submission before accepting
					DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(Feedback.this, getString(R.string.dataPath));
					dbC.openDataBase();
					// Any value other than 0 is treated as feedback already sent for this session.
					int check = dbC.getRewardID(Integer.parseInt(pageID));
					dbC.close();
					
					if(check == 0){
						// Off while the send runs, so a second tap cannot post it twice
						v.setEnabled(false);
						// The send runs off the UI thread, so this handler returns at once.
						sendFeedback();
					}else
						Toast.makeText(Feedback.this, "You have already submitted feedback for " +
								"this session.", Toast.LENGTH_SHORT).show();
				}else{
					AlertDialog.Builder alert = new AlertDialog.Builder(Feedback.this);
		     		alert.setTitle("Submission Error");	
		     		alert.setIcon(R.drawable.icon);
		     		alert.setMessage("Please ensure you have answered all multiple " +
		     				"choice questions.");
		     		alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
		     		public void onClick(DialogInterface dialog, int whichButton) {		     		     
		     		 
		     		  }	   
		     		});
		     		alert.show();
				}
			}
		});
		
	}
	
	private void sendFeedback(){
        String s_url = getString(R.string.feedbackURL);
        
        new sendFeedbackAsync().execute(s_url);		
	}
	
	class sendFeedbackAsync extends AsyncTask<String, String, String>{

        @Override
        protected void onPreExecute() {
                        super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... aurl) {
            HttpClient hc = new DefaultHttpClient();


            HttpPost p = new HttpPost(aurl[0]);
            
            //add basic name/value pairs
	    		
	    	final List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(5);
            // Form field names and values are posted as the CMS receives them. pageID goes under
            // the name "title".
            nameValuePairs.add(new BasicNameValuePair("firstAnswer", firstResult));
            nameValuePairs.add(new BasicNameValuePair("secondAnswer", secondResult));
            nameValuePairs.add(new BasicNameValuePair("thirdAnswer", thirdResult));
            nameValuePairs.add(new BasicNameValuePair("title", pageID));
            nameValuePairs.add(new BasicNameValuePair("freeText", feedbackField.getText().toString()));
            
            //encode our entity and pass our name value pair
            try {
            	// The reward row is written only when the CMS has taken the feedback. A failed send
            	// leaves the session open for another try.
            	p.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            
            	// A status of 300 or more returns null before the reward row is written.
            	if (hc.execute(p).getStatusLine().getStatusCode() >= 300)
            		return null;
            	
            	// remember that feedback for this session has been sent
            	DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(Feedback.this, getString(R.string.dataPath));
				dbC.openDataBase();
				// This is the reward row that getRewardID checks before the next send.
				dbC.insertReward(Integer.parseInt(pageID));
				dbC.close();
				return "sent";
				
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                
            } catch (IOException e) {
                e.printStackTrace();
                
            } finally {
            	// Runs on every path, including both returns inside the try.
            	hc.getConnectionManager().shutdown();
            }
                                  
			return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
            	// Nothing was kept: the screen stays open for another try
            	findViewById(R.id.sendbutton).setEnabled(true);
            	Toast.makeText(Feedback.this, "Your feedback could not be submitted. Please try again.", Toast.LENGTH_SHORT).show();
            	return;
            }
            //show message
        	Toast.makeText(Feedback.this, "Your feedback has been successfully submitted.", Toast.LENGTH_SHORT).show();
            // Closes the feedback screen once the feedback has been sent and its reward row written.
            finish();
        }
	}
	
	/**
	 * Public and taking a single View, the signature Android requires for a layout onClick
	 * handler.
	 */
	public void onRadioButtonOneClicked(View view) {
	    // Is the button now checked?
	    boolean boxChecked = ((RadioButton) view).isChecked();
	
	    // Check which radio button was clicked
	    switch(view.getId()) {
	        // The three radio ids map in order to the answers "1", "2" and "3".
	        case R.id.radioOne:
	            if (boxChecked)
	                firstResult = "1";
	                first = true;
	            break;
	        case R.id.radioTwo:
	            if (boxChecked)
	                firstResult = "2";
	                first = true;
	            break;
	        case R.id.radioThree:
	            if (boxChecked)
	                firstResult = "3";
	                first = true;
	            break;
	    }
	}

}
