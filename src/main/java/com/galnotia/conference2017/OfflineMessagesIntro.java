/*
 * Shows the same sender list as OfflineMessagesActivity, but a tap opens a Chat/Delete/Cancel
 * dialog instead of going straight to chat. A tap stores the row's message ID in deleteID and
 * resolves its chat ID before the dialog appears. Chat opens HelloBubblesActivity when the device
 * is online and the ID is not the user's own, and leaves this screen running. Delete removes that
 * sender's offline messages and relaunches the screen. The send and back buttons behave as in
 * OfflineMessagesActivity.
 */
package com.galnotia.conference2017;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.jivesoftware.smack.Chat;

public class OfflineMessagesIntro extends Activity {
	
	private static String [][] chatList;
	private static String [] nameList;
	private ListView lv;
	private DiscussArrayAdapter adapter;
	private EditText editText1;
	private TextView infoText1;
	Chat chat;	
	private ImageButton sendButton;
	private ImageButton backButton;
	/**
	 * Set on each row tap; the Delete button and dialogClickListener read whatever value the
	 * latest tap left.
	 */
	private Integer deleteID;
	SharedPreferences settings;
	
	String chatIDExtra;

public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            
        setContentView(R.layout.offline_messages);
		
	    infoText1 = (TextView) findViewById(R.id.info);

		infoText1.setText("You received chat messages from the following contacts, select each name to start a chat or view history");
        
        
        lv = ( ListView ) findViewById( R.id.listView1 );
  		adapter = new DiscussArrayAdapter ( getApplicationContext(), R.layout.listitem_discuss );
  		
  		lv.setAdapter( adapter );
  		
  		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, final View view,
                int position, long id) {
              
            	deleteID = adapter.getItem(position).ID;
      	        DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(OfflineMessagesIntro.this,getString(R.string.dataPath));
      			dbC.openDataBase();
      			// Resolved once per tap and captured by the Chat button's listener, so it matches
      			// the row that opened the dialog.
      			String ChatID = dbC.getChatID(deleteID);
      				
      			
      			dbC.close();
      			
      			AlertDialog.Builder builder = new AlertDialog.Builder(OfflineMessagesIntro.this);
    			builder.setTitle("Chat Choices");
    			builder.setIcon(R.drawable.icon);
    			builder.setMessage("Please choose from the following options");
    			
    			builder.setPositiveButton("Chat", new DialogInterface.OnClickListener() {
    			    public void onClick(DialogInterface dialog, int id) {
    			    	ConnectionDetector cd;
    	      			cd = new ConnectionDetector(getApplicationContext());
    	      			// Connectivity is checked when Chat is pressed, not when the row is
    	      			// tapped.
    	      			if (cd.isConnectingToInternet()){
    	      				settings = getSharedPreferences("releaseInfo", MODE_PRIVATE); 
    	      				// Same own-ID check as in OfflineMessagesActivity, with "none" used
    	      				// when chatIDComplete is unset.
    	      				if(ChatID.equalsIgnoreCase(settings.getString("chatIDComplete", "none"))){
    	      					Toast.makeText(OfflineMessagesIntro.this, "You cannot chat with yourself.", Toast.LENGTH_SHORT).show();
    	      				}else{
    	      					Intent intent = new Intent(OfflineMessagesIntro.this, HelloBubblesActivity.class);
    	           			    intent.putExtra("link", ChatID);
    	           			    // This screen is not finished here, so it stays below the chat on
    	           			    // the back stack.
    	           			    startActivity(intent);
    	      				
    	      				}
    	          			
    	        	  			
    	      			}else{
    	      				Toast.makeText(OfflineMessagesIntro.this, "No Internet Connectivity, this feature is only available when online.", Toast.LENGTH_SHORT).show();
    	      			}
    			    }
    			});
    			
    			builder.setNeutralButton("Delete", new DialogInterface.OnClickListener() {
    			    public void onClick(DialogInterface dialog, int id) {
           			 	DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(OfflineMessagesIntro.this,getString(R.string.dataPath));
	       					dbC.openDataBase();
	       					// Deletes the tapped sender's offline messages. The relaunch shows the
	       					// refreshed list on top, and this instance is not finished.
	       					dbC.deleteOfflineMessage(deleteID);
	       					dbC.close();
	      					
	      					Intent intent = new Intent(OfflineMessagesIntro.this,OfflineMessagesIntro.class);
		       				startActivity(intent);
    			    }
    			});	
    			
    			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    			    public void onClick(DialogInterface dialog, int id) {
    			           // Only closes the dialog; deleteID keeps the tapped row's value.
    			           dialog.cancel();
    			    }
    			});
    			builder.show();

          
           }});  
  		
  		
  		editText1 = (EditText) findViewById(R.id.editText1);
  		// The text field stays hidden, and the send button only restarts this activity and
  		// finishes the old instance, which reloads the list.
  		editText1.setVisibility(View.GONE);
  		
  		sendButton = (ImageButton) findViewById(R.id.send);
  		sendButton.setOnClickListener(new View.OnClickListener() {

  			public void onClick(View v) {
  				Intent intent = new Intent(OfflineMessagesIntro.this,OfflineMessagesIntro.class);
  				startActivity(intent);
  				finish();
  				      
  			}
  		});        
  		
  		
  		addItems();
	   
	    backButton = (ImageButton) findViewById(R.id.backButton);
	   	
	    backButton.setOnClickListener(new View.OnClickListener() {
	   			@Override
	   			public void onClick(View v) {
	   			   onBackPressed();
	   				
	   			}
	   		});

	}     
       

/**
 * Consecutive rows with the same sender name, compared case-insensitively, show once. The name
 * lookup here uses DataBaseHelperNEW.
 */
private void addItems() {
		
	DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(OfflineMessagesIntro.this,getString(R.string.dataPath));
	dbC.openDataBase();  
	chatList = dbC.getOfflineMessages();
	dbC.close();
	
	String tmp = "";
	// Example: names resolving to Alpha, ALPHA, Beta give two rows, Alpha with the first message's
	// text and ID, then Beta; column 0 of each kept row must parse as an integer.
	for (int i=0;i<chatList.length;i++){
		DataBaseHelperNEW db = new DataBaseHelperNEW(OfflineMessagesIntro.this,getString(R.string.dataPath));
		db.openDataBase();
		// Only the first element of the returned array is used as the shown name.
		nameList = db.getName(chatList[i][3]);
		db.close();
		if (!(tmp.equalsIgnoreCase(nameList[0]))){
			tmp = nameList[0];
			adapter.add(new OneComment(false, nameList[0],"Last Message: "+chatList[i][1],Integer.parseInt(chatList[i][0])));
		}
	}

}



	    
	 @Override
		public void onBackPressed() {

	 	 
	       // Back always opens SpeakerListing with search "0" and an empty searchResult, then
	       // finishes this screen.
	       Intent intent = new Intent(this, SpeakerListing.class);
	       intent.putExtra("search", "0");
	       intent.putExtra("searchResult", "");
	       startActivity(intent);
	       finish();	 	

		 }
	
	
	/**
	 * On the positive button, deletes the chat history for deleteID and opens HelloBubblesActivity
	 * with chatIDExtra without finishing; the negative button does nothing.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                //Yes button clicked
            	
             	DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(OfflineMessagesIntro.this,getString(R.string.dataPath));
    			dbC.openDataBase();
    			dbC.deleteHistory(deleteID);
    			dbC.close();
    			
    			Intent intent = new Intent(OfflineMessagesIntro.this, HelloBubblesActivity.class);
      			intent.putExtra("link", chatIDExtra);
      			startActivity(intent);
	       			
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                //No button clicked
                break;
            }
        }
    };

}
