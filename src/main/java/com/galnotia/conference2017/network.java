/*
 * Runs the event's networking screen. On creation it loads the welcome texts for the stored event
 * from the local database, hides three social buttons and wires up the chat, business-card and
 * back buttons. Chat is gated on the "memberID" preference; without it, a login dialog collects a
 * login and passcode. Login posts them in the background to the auth-check endpoint. On success it
 * copies the local user record into the shared "releaseInfo" preferences, then a second background
 * task flags the user on the server, opens the chat connection and attaches a listener that stores
 * incoming messages and notifies the user.
 */
package com.galnotia.conference2017;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.json.JSONException;
import org.json.JSONObject;

public class network extends Activity{
	
	//Image Buttons
	private ImageButton backButton, chatButton, bcButton;

		
	//String to get messages from DB
	String welcomeMessage = null;
		
	//DB for Log In Data - Create DB Class
	DataBaseHelperNEW db;
		
	//JSON Object from the login response
	JSONObject loginData = null;
		
	//Setting up editText fields for user to enter login details
	EditText memberID = null;
	/**
	 * Both fields are replaced with new views on every dialogBox call, so the auth task reads
	 * whichever dialog was built last; they stay null until the dialog has been shown once.
	 */
	EditText input = null;
	EditText pw = null;
			
	// Preferences
    SharedPreferences settings;
				
	//TextView for welcome at top
	TextView welcome = null;
	
	//Create string to hold username array
	String[] welcomeText;
		
	 
		//CREATE INITIAL METHOD ONCREATE
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.socialmedia);
			
			// Generic Preferences
	        settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
	        
	        //Setting up database connection
	        DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
	        db.openDataBase();
	        // The event defaults to 1 when no eventID has been stored; the database is closed
	        // right after this single read.
	        welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1));

	        //closing database connection
	        db.close();
	        
	        //Hide unused image buttons
	        ImageButton twitterButton = (ImageButton)findViewById(R.id.twitter);
			twitterButton.setVisibility(View.GONE);
			ImageButton facebookButton = (ImageButton)findViewById(R.id.facebook);
			facebookButton.setVisibility(View.GONE);
			ImageButton linkedInButton = (ImageButton)findViewById(R.id.linkedIn);
			linkedInButton.setVisibility(View.GONE);
			
			//Create chat button
			chatButton = (ImageButton)findViewById(R.id.blog);
			// The login check compares the string under "memberID" with "yes", defaulting to "no",
			// so any other value leads to the login dialog instead of the listing.
			chatButton.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v)
					{
					
						//Check if logged in
						if(settings.getString("memberID","no").equals("yes")){
		
							//Go to chat listing
							Intent intent = new Intent(network.this, SpeakerListing.class);
							// These are the same extras the successful-login path sends, so both
							// routes open the listing in the same state.
							intent.putExtra("search", "0");
							intent.putExtra("searchResult", "");
							startActivity(intent);
							// Finishing removes this screen from the back stack, so pressing back
							// in the listing does not return here.
							finish(); 
						//Else
						}else{
							
							//Run Registration
							dialogBox(welcomeText[12]);
		
						}		
					}		          
				});
			
			//Create business card button
			bcButton = (ImageButton)findViewById(R.id.google);
			// Business cards open without any login check, unlike chat.
			bcButton.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v)
					{
					
						//Go to business card details
						Intent intent = new Intent (network.this, BusinessCardDetails.class);
						startActivity(intent);
						finish();
							
					}		          
				});
			
			//Create back button
			backButton = (ImageButton)findViewById(R.id.backButton);
			
			backButton.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v)
					{
						finish();
						
					}		          
				});
			
			}
		
		/**
		 * Builds the activation dialog with two single-line fields stacked vertically. Login
		 * starts checkAuth, Help opens an email chooser and Cancel only dismisses. It is called
		 * both from the chat button and after a rejected login, and each call creates fresh, empty
		 * fields.
		 */
		public void dialogBox(String message){
			
			//Set up builder
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			 
			//Set messages
			alert.setTitle("Activation");
			alert.setIcon(R.drawable.icon);
		    alert.setMessage(message);
		    
		    // Login Details
		    input = new EditText(this);
		    input.setHint("Your login");
		    input.setLines(1);
		    pw = new EditText(this);
		    pw.setHint("Your passcode");
		    pw.setLines(1);
		    
		    //Layout it together
		    LinearLayout ll = new LinearLayout(this);
		    ll.setOrientation(LinearLayout.VERTICAL);
		    ll.addView(input);
		    ll.addView(pw);
		    alert.setView(ll);

		 
			//Log In Button
			alert.setPositiveButton("Login", new DialogInterface.OnClickListener() {			
				public void onClick(DialogInterface dialog, int whichButton) {

					// The dialog dismisses itself after this call; the typed text stays in the
					// EditText objects the task reads.
					checkAuth();
				}
			});
				
			//Help Button
			alert.setNeutralButton("Help", new DialogInterface.OnClickListener() {			
				public void onClick(DialogInterface dialog, int whichButton) {

					 // The message/rfc822 type makes the chooser offer email apps; the address,
					 // subject and body are prefilled.
					 final Intent email = new Intent(android.content.Intent.ACTION_SEND);
					 email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"support@helpdesk.example"});
					 email.putExtra(android.content.Intent.EXTRA_SUBJECT, "Login Help: "+getString(R.string.app_name));
					 email.putExtra(android.content.Intent.EXTRA_TEXT, "Please confirm your login details here and we will get back to you as soon as possible:");
					 email.setType("message/rfc822");
					 startActivity(Intent.createChooser(email, "Choose an Email client :"));
							 
				}
			});
			 
			//Cancel Button
			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {			
				// No action is needed, because AlertDialog buttons dismiss the dialog on their
				// own.
				public void onClick(DialogInterface dialog, int whichButton) {	

							 
				}
			});
			 
			 
			//Display Dialog
			alert.show();

		}
		
		
		/**
		 * Called only after a successful login has committed bcID, bcToken and chatIDLogin, which
		 * the task reads from the preferences.
		 */
		private void registerChat() {

			// Get URL from config file
	        String url = getString(R.string.chatRegister);    
	        new removeChatAsync().execute(url);
		 }
		 
		 /**
		  * The task reads input and pw in the background, so dialogBox must have run first.
		  */
		 private void checkAuth() {

			// Get URL from config file
	        String url = getString(R.string.cmsurl);    
	        new sendNotesAsync().execute(url);
		 }
	 
	 	/* Async Task to update the user's chat registration and set up the chat connection
	 	 */
		 class removeChatAsync extends AsyncTask<String, String, String> {
			
			 @Override
			 protected void onPreExecute() {
				 super.onPreExecute();
			 }
			
			 @Override
			 protected String doInBackground(String... aurl) { 
			        String result="";
			        
			        try {
			        	//Client instance (not used for the requests)
			            new DefaultHttpClient();
			            
			            //Set up URL
			            String url = getString(R.string.cmsurl)+"/device/user/update/"+settings.getInt("bcID", 0)+"/"+settings.getString("bcToken", "none")+"/registrationStatus/1";
			            
			            // Two GET requests run in sequence through one loader. The first sets
			            // registrationStatus to 1 and the second sets chatDisplay to 1, each on a
			            // path of the form cmsurl/device/user/update/<bcID>/<bcToken>/<field>/1.
			            // For example, with bcID 42 the first path is
			            // .../update/42/<token>/registrationStatus/1. Missing preferences fall
			            // back to 0 and "none".
			            DataLoader dl = new DataLoader();
			            HttpResponse response = dl.secureLoadData(url);

	             //Get return response back
	            BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	            // The body is read fully line by line, each line followed by the platform
	            // separator; the text is only logged.
	            StringBuffer sb = new StringBuffer("");
	            String l = "";
	            String nl = System.getProperty("line.separator");
	            
	            //Loop through adding to buffer
	            while ((l = in.readLine()) != null) {
	                sb.append(l + nl);
	            }
	            in.close();
	            result = sb.toString();
	            Log.v("My Response :: ", result);
	            
		            //Set up URL
		            url = getString(R.string.cmsurl)+"/device/user/update/"+settings.getInt("bcID", 0)+"/"+settings.getString("bcToken", "none")+"/chatDisplay/1";
		            
		            response = dl.secureLoadData(url);

		    //Get return response back
		    in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		    sb = new StringBuffer("");
		    l = "";
		    nl = System.getProperty("line.separator");
		    
		    //Loop through adding to buffer
		    while ((l = in.readLine()) != null) {
		        sb.append(l + nl);
		    }
		    in.close();
		    result = sb.toString();
		    Log.v("My Response :: ", result);

		    //Set up chat connection if connected
		    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		    // The chat connection is set up only while online, and SmackAndroid.init runs before
		    // CommonUtilities.setConnection.
		    if (cd.isConnectingToInternet()) {
		        SmackAndroid.init(network.this);
		        settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		        // The login passed is chatIDLogin, the part of the stored chat ID before "@".
		        CommonUtilities.setConnection(network.this, settings.getString("chatIDLogin", "none"));
		    }
		    // Null is returned on every path, and onPostExecute does not read it.
		    return null;
			 
			 } catch (UnsupportedEncodingException e) {
	            // All steps share one try, so a failure in either request also skips the chat
	            // connection setup, while onPostExecute still runs.
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }catch (KeyManagementException e) {
				e.printStackTrace();
			} catch (UnrecoverableKeyException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (KeyStoreException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			        
			        return null;
			 }
			
			 //Execute on post... 
			 @Override
			 protected void onPostExecute(String result) {
			 
				//Checking if connected, if not will not do anything
				ConnectionDetector cd;
				cd = new ConnectionDetector(getApplicationContext());
				// The listener goes onto CommonUtilities.connection, which doInBackground set up
				// under this same connectivity check.
				if (cd.isConnectingToInternet()) {
					
					//Setting up chat listener
					PacketFilter filter = new MessageTypeFilter(Message.Type.chat);
					// The filter passes only chat-type messages to this listener.
					CommonUtilities.connection.addPacketListener(new PacketListener() {
						 
						 @Override
						 public void processPacket(Packet packet) {
							 
							Message message = (Message) packet;
		                	 // Packets with no body are dropped without being stored or notified.
		                	 if (message.getBody() != null) {
		                	
		                		//Set up variable for sender
		                		 String fromName = StringUtils.parseBareAddress(message.getFrom());
		                		 
		                		//Set up variable for body
		                		 String Body = message.getBody();
		                		 
		                		//Get delays in messaging
			            		 DelayInformation inf = null;
			            		 try {
			            		      // Looks up the legacy jabber:x:delay extension; any
			            		      // exception is swallowed, leaving inf null so the current
			            		      // time is kept.
			            		      inf = (DelayInformation)packet.getExtension("x","jabber:x:delay");
			            		 } catch (Exception e) {}
		            		
			            		 //Set date to now
		            		     Format formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm"); 
		            		     // Defaults to the local current time in dd-MM-yyyy HH:mm form.
		            		     String s = formatter.format(Calendar.getInstance().getTime());  
		            		     
		            		     Date date;
			            				
		            		//Add delay if applicable
			            	if(inf != null){
			            		// A delayed message gets its original stamp in the same format
			            		// instead of its arrival time.
			            		date = inf.getStamp();
			            		s = formatter.format(date); 
			            		}
			            	
			            	//Setting up local DB for storage of messaging
			            	DataBaseHelperChecklist db = new DataBaseHelperChecklist(network.this, getString(R.string.dataPath));
			        		// Each message opens and closes its own database helper.
			        		db.openDataBase();    
			            	
		            		 //Insert details
		            		 db.insertHistory(s, Body, fromName, "notYou");
		            		 // The same row goes into both history and offline messages, tagged
		            		 // "notYou" to mark it as received rather than sent.
		            		 db.insertOfflineMessages(s, Body, fromName, "notYou");
		            		 db.close();
			            	
		            		 //Create notification
			            	CommonUtilities.CreateNotificacion(network.this);
			            	
			            	// The toast is posted through runOnUiThread because Smack calls packet
			            	// listeners off the UI thread.
			            	runOnUiThread(new Runnable() { public void run() {
			            		Toast.makeText(network.this, "You have new chat messages", Toast.LENGTH_SHORT).show();
			            	}});

		                }    
							   }
							  }, filter);
					}
				}
	 	}
	 
	 	/* Async Task to check the user's login details
	 	 */
		 class sendNotesAsync extends AsyncTask<String, String, String> {
			
			 @Override
			 protected void onPreExecute() {
				 super.onPreExecute();
			 }
			
			 @Override
			 protected String doInBackground(String... aurl) { 
			        String result="";
			        
			        //Get preferences
			        getSharedPreferences("releaseInfo", MODE_PRIVATE);
					 
			        try {
			        	//Client instance (not used for the request)
			            new DefaultHttpClient();
			            
			            //Set up URL; the login details go in the POST body, out of the URL
			            String url = getString(R.string.cmsurl)+"/device/api/auth-check";
			            // The POST body carries three fields: the event API key from resources and
			            // the trimmed login and passcode typed into the dialog.
			            List<BasicNameValuePair> login = new ArrayList<BasicNameValuePair>(3);
			            login.add(new BasicNameValuePair("eventAPIKey", getString(R.string.EventAPIKey)));
			            login.add(new BasicNameValuePair("email", input.getText().toString().trim()));
			            login.add(new BasicNameValuePair("password", pw.getText().toString().trim()));
	            
		          //Get return response back
		            DataLoader dl = new DataLoader();
		            // The reply body is read the same way as in removeChatAsync and returned
		            // whole.
		            HttpResponse response = dl.securePostData(url, login);
		            BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		            
		            StringBuffer sb = new StringBuffer("");
		            String l = "";
		            String nl = System.getProperty("line.separator");
		            while ((l = in.readLine()) != null) {
		                sb.append(l + nl);
		            }
		 
		            in.close();
		            result = sb.toString();
		            //Now set this result as the one being returned
		            return result;
		            
			 } catch (ClientProtocolException e) {
			  e.printStackTrace();
			 } catch (IOException e) {
			  e.printStackTrace();
			 } catch (KeyManagementException e) {
					e.printStackTrace();
				} catch (UnrecoverableKeyException e) {
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (KeyStoreException e) {
					e.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				// Null on any failure, which onPostExecute treats like a rejected login.
				return null;
			 }
			
			 //Execute on post... 
			 @Override
			 protected void onPostExecute(String resultString) {
				 
		        	//-- Checking to see if user is a registered user----------------------------------------
		        	
					 if (resultString != null && resultString.contains("userAPIKey")) {
						 
						 //Setting up connection to get user info.
						 db = new DataBaseHelperNEW(network.this, getString(R.string.dataPath));    
						 // Success is detected only by the substring "userAPIKey" appearing in the
						 // reply.
						 db.openDataBase();    
					 
							try{
								//JSON Object from the server response
								loginData = new JSONObject(resultString);
								
								//String for info from the DB
								String[] userInfo;
							
								// The reply's userID is parsed to an int to look up the local
								// record. The indices used below are 0 first name, 1 last name, 2
								// email, 4 chat ID, 5 login, 7 delegate ID and 10 user type.
								userInfo = db.getUserLoginInfo(Integer.parseInt(loginData.getString("userID")));
							
								db.close();
							
								//Setup preferences
								SharedPreferences.Editor prefEditor = settings.edit();
		
								//Setup username for display
								prefEditor.putString("userName", userInfo[0]+" "+userInfo[1]);
								prefEditor.putString("firstname", userInfo[0]);
								prefEditor.putString("lastname", userInfo[1]);
								prefEditor.putString("userEmail", userInfo[2]);
								prefEditor.putString("userLogin", userInfo[5]);
							
								//Adding to preferences from DB and JSON
								prefEditor.putString("bcToken", loginData.getString("userAPIKey"));
								prefEditor.putString("chatIDComplete",userInfo[4]);
								prefEditor.putString("userType",userInfo[10]);
					            // bcID and bcToken are the values removeChatAsync builds into its
					            // update URLs.
					            prefEditor.putInt("bcID", Integer.parseInt(loginData.getString("userID")));
							
								// Only the part before "@" is kept, so "name@host" becomes "name".
								prefEditor.putString("chatIDLogin", userInfo[4].split("@")[0]);
								// This is the flag the chat button checks on later visits.
								prefEditor.putString("memberID", "yes");
								prefEditor.putString("chatAdd", "no");
								prefEditor.putString("bookAdd", "no");
								// chatAdd and bookAdd are first put as "no", then as "yes"; the
								// later put wins, so "yes" is committed.
								prefEditor.putString("chatAdd", "yes");
								prefEditor.putString("bookAdd", "yes");
								prefEditor.putString("registered", "yes");
								prefEditor.putInt("delegateID", Integer.parseInt(userInfo[7]));
						
								//Commiting preferences
								prefEditor.commit();
							
							} catch (JSONException e1) {
								// A JSON error skips the remaining preference writes, but chat
								// registration and navigation below still run.
								e1.printStackTrace();
							}
							
							// Runs after the commit so the task sees the new bcID, bcToken and
							// chatIDLogin.
							registerChat();
							
							//Setting up sharedpreferences to create.
							SharedPreferences.Editor editor = settings.edit();
		
							//Setting preferences
							editor = settings.edit();
		
							//Setting opening flag
							editor.putString("opening","yes");
							// Sets the "opening" flag to "yes" in a separate commit.
							editor.commit();
							
						//Go to chat listing
						Intent intent = new Intent(network.this, SpeakerListing.class);
						intent.putExtra("search", "0");
						intent.putExtra("searchResult", "");
						startActivity(intent);
						// The chat task started above keeps running after this screen finishes.
						finish(); 
						
					 }else{
						 
						 if (memberID != null) {
							 memberID.setText("");
						 }
						
						 // After the toast, a new dialog with empty fields is shown for another
						 // attempt.
						 Toast.makeText(network.this, "Your login has not been recognised. Please try again.", Toast.LENGTH_SHORT).show();
						 dialogBox(welcomeText[12]);
							
					 }
				}
		 }
}
