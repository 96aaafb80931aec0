/*
 * Shows a screen of social-media link buttons whose targets come from a per-event welcome record
 * read once in onCreate, and puts one button behind a login dialog. The twitter, facebook and
 * linkedIn buttons store a "tweet" flag in the "releaseInfo" preferences and open whatsOn with a
 * link taken from welcomeText; the logo and back buttons return to insightApp. The blog button
 * opens SpeakerListing only when the stored "memberID" is "yes"; otherwise dialogBox asks for a
 * login and passcode. Login runs sendNotesAsync, which posts the credentials and, on success,
 * fills preferences from the local database and then starts removeChatAsync, which reports
 * registration and opens a chat connection whose incoming messages are stored and announced.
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

public class SocialMedia extends Activity {

	
	EditText memberID = null;
	/**
	 * The dialogBox builder replaces both fields on every call, and sendNotesAsync reads them, so
	 * a login always uses the fields of the most recently shown dialog.
	 */
	EditText input = null;
	EditText pw = null;
	TextView welcome = null;
	String welcomeMessage = null;
	/**
	 * Holds the last parsed auth reply; it is set only when the reply contains "userAPIKey".
	 */
	JSONObject loginData = null;

	String[] agenda;
	/**
	 * Used by sendNotesAsync for the user lookup; onCreate declares its own local db and leaves
	 * this field untouched.
	 */
	DataBaseHelperNEW db;
	DataBaseHelperNEW dbCon;
	private ImageButton backButton;
	
	Intent mainIntent;
	
	/**
	 * The "releaseInfo" preferences shared by every handler and both tasks; removeChatAsync
	 * reloads this field before it reads the chat login.
	 */
	SharedPreferences settings;

	private ImageButton facebookButton;

	private ImageButton twitterButton;

	/**
	 * Filled once in onCreate; the handlers read entries 3, 5, 6 and 12 from this array rather
	 * than querying the database again.
	 */
	String[] welcomeText;

	private ImageButton googleButton;

	private ImageButton blogButton;

	private ImageButton linkedInButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.socialmedia);

		// Loaded before the database query because the query needs the stored eventID.
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		
		DataBaseHelperNEW db = new DataBaseHelperNEW(SocialMedia.this, getString(R.string.dataPath));
		db.openDataBase();
		// Uses eventID 1 when no event has been stored yet.
		welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1));
		db.close();
		ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
		logoButton.setOnClickListener(new View.OnClickListener() {
	           
	           public void onClick(View v) {
	                  Intent intent = new Intent(SocialMedia.this, insightApp.class);
	                  startActivity(intent);
	                  // Finishing keeps this screen off the back stack, so pressing back in
	                  // insightApp does not return here.
	                  finish();
	           }
	    });
		blogButton = (ImageButton) findViewById(R.id.blog);
		// The button is removed from the layout at start, but its listener is still attached
		// below.
		blogButton.setVisibility(View.GONE);
		blogButton.setOnClickListener(new View.OnClickListener() {
	           
	           public void onClick(View v) {
					SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
					
					DataBaseHelperNEW db = new DataBaseHelperNEW(SocialMedia.this, getString(R.string.dataPath));
					db.openDataBase();

					db.getChatContacts("");
					db.close();
					// "memberID" becomes "yes" only after a successful login in sendNotesAsync;
					// the default "no" leads to the login dialog.
					if (settings.getString("memberID", "no").equals("yes")){
		            	Intent intent = new Intent(SocialMedia.this, SpeakerListing.class);
	                	intent.putExtra("search", "0");
	                	intent.putExtra("searchResult", "none");
	                	startActivity(intent);
	                	finish();
		            }else{
		            	// Entry 12 of the welcome record becomes the dialog message, and the
		            	// failed-login path reuses the same entry.
		            	dialogBox(welcomeText[12]);
		            }
	           }
	    });
		twitterButton = (ImageButton) findViewById(R.id.twitter);
		twitterButton.setOnClickListener(new View.OnClickListener() {
	           
	           public void onClick(View v) {

					SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
					SharedPreferences.Editor prefEditor = settings.edit();
					prefEditor.putInt("tweet", 1);
					// commit() writes synchronously, so the flag is stored before whatsOn starts.
					prefEditor.commit();
	        	    Intent intent2 = new Intent(SocialMedia.this, whatsOn.class);
					
		        	// All link buttons pass the same id; only the tweet flag and the welcomeText
		        	// index change from one button to the next.
		        	intent2.putExtra("id", "twitter");
		        	intent2.putExtra("link", welcomeText[3]);
		        	startActivity(intent2);
	           }
	    });
		facebookButton = (ImageButton) findViewById(R.id.facebook);
		facebookButton.setOnClickListener(new View.OnClickListener() {
	           
	           public void onClick(View v) {

					SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
					SharedPreferences.Editor prefEditor = settings.edit();
					// Facebook and linkedIn store 0 here, while twitter and google store 1.
					prefEditor.putInt("tweet", 0);
					prefEditor.commit();
	        	    Intent intent2 = new Intent(SocialMedia.this, whatsOn.class);
					
		        	intent2.putExtra("id", "twitter");
		        	intent2.putExtra("link", welcomeText[5]);
	        	    startActivity(intent2);
	           }
	    });
		linkedInButton = (ImageButton) findViewById(R.id.linkedIn);
		linkedInButton.setOnClickListener(new View.OnClickListener() {
	           
	           public void onClick(View v) {

					SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
					SharedPreferences.Editor prefEditor = settings.edit();
					prefEditor.putInt("tweet", 0);
					prefEditor.commit();
	        	    Intent intent2 = new Intent(SocialMedia.this, whatsOn.class);
					
		        	intent2.putExtra("id", "twitter");
		        	intent2.putExtra("link", welcomeText[6]);
	        	    startActivity(intent2);
	           }
	    });
		googleButton = (ImageButton) findViewById(R.id.google);
		// Hidden from the start; when clicked it sends the same link entry (5) as facebook, but
		// with tweet set to 1.
		googleButton.setVisibility(View.GONE);
		googleButton.setOnClickListener(new View.OnClickListener() {
	           
	           public void onClick(View v) {

					SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
					SharedPreferences.Editor prefEditor = settings.edit();
					prefEditor.putInt("tweet", 1);
					prefEditor.commit();
	        	    Intent intent2 = new Intent(SocialMedia.this, whatsOn.class);
					
		        	intent2.putExtra("id", "twitter");
		        	intent2.putExtra("link", welcomeText[5]);
	        	    startActivity(intent2);
	           }
	    });
		
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
	           
	           public void onClick(View v) {
	        	   Intent intent;
	           	
	        	   intent = new Intent(SocialMedia.this, insightApp.class);
				
	        	   startActivity(intent);
				
	        	   finish();
	           }
	    });
		
		
	}

	
	 /**
	  * Builds a new dialog on every call: a vertical layout with a login field and a passcode
	  * field, plus Login, Help and Cancel buttons.
	  */
	 public void dialogBox(String message){
 		AlertDialog.Builder alert = new AlertDialog.Builder(SocialMedia.this);
 		alert.setTitle("Activation");
 		alert.setIcon(R.drawable.icon);
 		alert.setMessage(message);	 
 		// Set an EditText view to get user input
 		input = new EditText(SocialMedia.this);
 		input.setHint("Your login");
 		input.setLines(1);
 		pw = new EditText(SocialMedia.this);
 		pw.setHint("Your passcode");
 		pw.setLines(1);

 		LinearLayout  ll = new LinearLayout(SocialMedia.this);
 		ll.setOrientation(LinearLayout.VERTICAL);
 		ll.addView(input);
 		ll.addView(pw);
 		alert.setView(ll);
 		alert.setPositiveButton("Login", new DialogInterface.OnClickListener() {
 		public void onClick(DialogInterface dialog, int whichButton) {
 				// The dialog closes when a button is tapped, and the credential check then
 				// continues in the background.
 				checkAuth();
 			} 
 		});
 		alert.setNeutralButton("Help", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
         		
    			final Intent email = new Intent(android.content.Intent.ACTION_SEND);       			
    			email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
    	        email.putExtra(android.content.Intent.EXTRA_SUBJECT, "Login Help: " + getString(R.string.app_name));
    	        email.putExtra(android.content.Intent.EXTRA_TEXT , "Please confirm your login details here and we will get back to you as soon as possible:" );
    			// The message/rfc822 type makes the chooser offer email apps only.
    			email.setType("message/rfc822");
    			startActivity(Intent.createChooser(email, "Choose an Email client :"));
          		 }
          });
 		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
 		  // Cancel only closes the dialog, and no state changes.
 		  public void onClick(DialogInterface dialog, int whichButton) {	
 		      // Canceled.
 		  }
 		});

 		alert.show();
 	}

	/**
	 * Called only after a successful auth reply, so the preferences read by removeChatAsync have
	 * already been committed.
	 */
	private void registerChat() {
		String url =  getString(R.string.chatRegister);
		new removeChatAsync().execute(url);
		
	}
	/**
	 * Runs the credential check off the UI thread because network calls are not allowed on it.
	 */
	private void checkAuth() {
		String url = getString(R.string.cmsurl);
		
		new sendNotesAsync().execute(url);
	}


	
	/**
	 * Background step after login: it sends the registration update to the server, then opens the
	 * chat connection, and onPostExecute attaches a listener for incoming chat messages.
	 */
	class removeChatAsync extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}


		@Override
		protected String doInBackground(String...aurl) 
		{
			try{
				
				new DefaultHttpClient();

			    // Prepare a request object
			    String url = getString(R.string.cmsurl) + "/device/user/update/" + settings.getInt("bcID", 0) +  "/" + settings.getString("bcToken", "none") +
			    "/registrationStatus/1";

				DataLoader dl = new DataLoader();
				HttpResponse response = dl.secureLoadData(url);
                 BufferedReader in = new BufferedReader(new InputStreamReader(      
                		 response.getEntity().getContent()));

              
                 String line;  

                 StringBuffer sb=new StringBuffer("");

                 String NL = System.getProperty("line.separator");
                 // Each line gets the platform separator appended, so a two-line reply "a" and "b"
                 // becomes "a\nb\n" on Android; the text is only logged.
                 while ((line = in.readLine()) != null) {
                     sb.append(line + NL); 
                     
                 }
                 in.close(); 
         
                 String result = sb.toString();
                 Log.v("My Response :: ", result);
			    
           	 	ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                 // The chat connection is opened only when ConnectionDetector reports
                 // connectivity, and SmackAndroid.init runs before it.
                 if (cd.isConnectingToInternet()){ 
	           		 	SmackAndroid.init(SocialMedia.this);

                 		// Reloaded so that the chatIDLogin just committed by sendNotesAsync is the
                 		// value read.
                 		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);	               
		                CommonUtilities.setConnection(SocialMedia.this, settings.getString("chatIDLogin", "none"));	        	
                 	}
			}catch (UnsupportedEncodingException e) {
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
			
			// Always null; onPostExecute does not read its argument.
			return null;
		}
		

		
		@Override
		protected void onPostExecute(String result) {
			ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
         // Runs on the UI thread after doInBackground, so the listener is added to the connection
         // opened there.
         if (cd.isConnectingToInternet()){
        	// Only packets of type chat reach the listener.
        	PacketFilter filter = new MessageTypeFilter(Message.Type.chat);
            CommonUtilities.connection.addPacketListener(new PacketListener() {
                
            	@Override
                public void processPacket(Packet packet) {
                	Message message = (Message) packet;
                	// Packets without a body are ignored.
                	if (message.getBody() != null) {
                		// The bare address drops the resource, so "user@host/phone" becomes
                		// "user@host".
                		String fromName = StringUtils.parseBareAddress(message.getFrom());
                    	String Body = message.getBody();
                        DelayInformation inf = null;
                        try {
                             // Any failure here leaves inf null, so the message is stamped with
                             // the time it was received.
                             inf = (DelayInformation) packet.getExtension("x", "jabber:x:delay");
                        } catch (Exception e) {}
                        // A delayed message keeps its original stamp; otherwise the current time
                        // is used, and both are formatted as dd-MM-yyyy HH:mm.
                        Format formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        String s = formatter.format(Calendar.getInstance().getTime());
                        if (inf != null) {
                        	Date date = inf.getStamp();
                        	s = formatter.format(date);
                        }
                        
                        DataBaseHelperChecklist db = new DataBaseHelperChecklist(SocialMedia.this, getString(R.string.dataPath));
                        db.openDataBase();
    	 				// The same message is written to the history table and the offline table,
    	 				// both with the "notYou" label.
    	 				db.insertHistory(s, Body, fromName, "notYou");
    	 				db.insertOfflineMessages(s, Body, fromName, "notYou");
	                    db.close();
                        CommonUtilities.CreateNotificacion(SocialMedia.this);
	                    // processPacket does not run on the UI thread, so the toast is posted
	                    // through runOnUiThread.
	                    runOnUiThread(new Runnable() { public void run() {
	                    	Toast.makeText(SocialMedia.this, "You have new chat messages", Toast.LENGTH_SHORT).show();
	                    }});
					}
                }
            }, filter);
            }
		}
	}

	/**
	 * Posts the event key and the trimmed login and passcode, then returns the raw reply body, or
	 * null on any failure.
	 */
	class sendNotesAsync extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}


		@Override
		protected String doInBackground(String...aurl) 
		{
			getSharedPreferences("releaseInfo", MODE_PRIVATE);
			new DefaultHttpClient();

			// Prepare a request object; the login details go in the POST body, out of the URL
			String url = getString(R.string.cmsurl) + "/device/api/auth-check";
			// Trimming the input means stray spaces around the login or passcode are not sent to
			// the server.
			List<BasicNameValuePair> login = new ArrayList<BasicNameValuePair>(3);
			login.add(new BasicNameValuePair("eventAPIKey", getString(R.string.EventAPIKey)));
			login.add(new BasicNameValuePair("email", input.getText().toString().trim()));
			login.add(new BasicNameValuePair("password", pw.getText().toString().trim()));
			try{
			 
				  DataLoader dl = new DataLoader();
				  HttpResponse response = dl.securePostData(url, login);
	                 BufferedReader in = new BufferedReader(new InputStreamReader(      
	                		 response.getEntity().getContent()));

	              
	                 String line;  

	                 StringBuffer sb=new StringBuffer("");

	                 String NL = System.getProperty("line.separator");
	                 while ((line = in.readLine()) != null) {
	                     sb.append(line + NL);      
	                 }
	                 in.close();    
	                 String result = sb.toString();
	                 // The whole body is returned so onPostExecute can test it and parse it as
	                 // JSON.
	                 return result;

			}catch (ClientProtocolException e) {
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
			return null;
		}
		
		@Override
		protected void onPostExecute(String resultString) {
			// Success means the text "userAPIKey" appears anywhere in the body; a null result from
			// a failed request goes to the retry branch.
			if(resultString != null && resultString.contains("userAPIKey")){
				db = new DataBaseHelperNEW(SocialMedia.this, getString(R.string.dataPath));
                db.openDataBase();
                
            	//retrieve connection data
				try {
					loginData = new JSONObject(resultString);
					
					// The local user record is looked up by the server's userID; its entries 0, 1,
					// 2, 4, 5, 7 and 10 are copied into the preferences below.
					String[] userInfo = db.getUserLoginInfo(Integer.parseInt(loginData.getString("userID")));
					db.close();
					SharedPreferences.Editor prefEditor = settings.edit();
					prefEditor.putString("userName", userInfo[0] + " " + userInfo[1]);
					prefEditor.putString("firstname", userInfo[0]);
					prefEditor.putString("lastname", userInfo[1]);
					prefEditor.putString("userEmail", userInfo[2]);
					prefEditor.putString("userLogin", userInfo[5]);
					prefEditor.putString("bcToken", loginData.getString("userAPIKey"));
					prefEditor.putString("chatIDComplete", userInfo[4]);
					prefEditor.putString("userType", userInfo[10]);
					prefEditor.putInt("bcID", Integer.parseInt(loginData.getString("userID")));
					// Keeps the part before "@", so "user@host" is stored as "user".
					prefEditor.putString("chatIDLogin", userInfo[4].split("@")[0]);
					prefEditor.putString("memberID", "yes");
		            prefEditor.putString("chatAdd", "no");
		            prefEditor.putString("bookAdd", "no");	            
					prefEditor.putString("chatAdd", "yes");
		            prefEditor.putString("bookAdd", "yes");
		            prefEditor.putString("registered", "yes");
					prefEditor.putInt("delegateID", Integer.parseInt(userInfo[7]));
					// Committed before registerChat so that removeChatAsync reads the new bcID,
					// bcToken and chatIDLogin.
					prefEditor.commit();
					
					
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				registerChat();

				settings.edit();
				SharedPreferences.Editor prefTwoEditor = settings.edit();
				// Sets "opening" to "yes" and starts insightApp; this activity stays on the back
				// stack.
				prefTwoEditor.putString("opening", "yes");
				prefTwoEditor.commit();
				Intent i1 = new Intent(SocialMedia.this, insightApp.class);
				startActivity(i1);

			}else{
				if (memberID != null) {
					memberID.setText("");
				}
                // After a failed login the user sees a toast and gets a fresh dialog with the same
                // message to try again.
                Toast.makeText(SocialMedia.this, "Your login has not been recognised. Please try again.", Toast.LENGTH_SHORT).show();
                dialogBox(welcomeText[12]);
			}
		}
	}


}
