/*
 * Lists the senders of stored offline chat messages and opens a chat with the one tapped. onCreate
 * fills the list through addItems, which reads messages from DataBaseHelperChecklist and sender
 * names from DataBaseHelperNEW. A tap maps the row's message ID to a chat ID. When the device is
 * online and that ID is not the user's own, it starts HelloBubblesActivity with it and finishes.
 * The send button reloads this screen, and back leads to SpeakerListing.
 */
package com.galnotia.conference2017;

import android.app.Activity;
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

public class OfflineMessagesActivity extends Activity {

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
	 * Message ID of the last tapped row; set in the item listener and read by dialogClickListener.
	 */
	private Integer deleteID;
	SharedPreferences settings;
	
	String chatIDExtra;
	
	
	
	
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            
        setContentView(R.layout.offline_messages);
		
	    infoText1 = (TextView) findViewById(R.id.info);
	    

		infoText1.setText("You received chat messages from the following contacts, select each name to start a chat or view history");
        
         ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
         
         logoButton.setOnClickListener(new View.OnClickListener() {
		     @Override 
		     public void onClick(View v) {
			       Intent intent = new Intent().setClass(OfflineMessagesActivity.this, insightApp.class );
			   	   startActivity(intent); 
			   	   finish();
				}
		     });    
        
        lv = ( ListView ) findViewById( R.id.listView1 );

  		adapter = new DiscussArrayAdapter ( getApplicationContext(), R.layout.listitem_discuss );
  		lv.setAdapter( adapter );
  		
  		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, final View view,
                int position, long id) {
              
            	// The row's ID is the message ID that addItems took from chatList column 0, not a
            	// chat ID; getChatID maps one to the other.
            	deleteID = adapter.getItem(position).ID;
      	        DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(OfflineMessagesActivity.this,getString(R.string.dataPath));
      			dbC.openDataBase();
      			String ChatID = dbC.getChatID(deleteID);
      				
      			
      			dbC.close();
      			
      			ConnectionDetector cd;
      			cd = new ConnectionDetector(getApplicationContext());
      			if (cd.isConnectingToInternet()){
      				settings = getSharedPreferences("releaseInfo", MODE_PRIVATE); 
      				// Compared, ignoring case, with the user's own chat ID in releaseInfo; when
      				// that key is unset the default "none" is used.
      				if(ChatID.equalsIgnoreCase(settings.getString("chatIDComplete", "none"))){
      					Toast.makeText(OfflineMessagesActivity.this, "You cannot chat with yourself.", Toast.LENGTH_SHORT).show();
      				}else{
      					Intent intent = new Intent(OfflineMessagesActivity.this, HelloBubblesActivity.class);
           			    intent.putExtra("link", ChatID);
           			    startActivity(intent);
        	  			finish();
      				
      				}
          			
        	  			
      			}else{
      				Toast.makeText(OfflineMessagesActivity.this, "No Internet Connectivity, this feature is only available when online.", Toast.LENGTH_SHORT).show();
      			}	
        	   
           }});  
  		
  		
  		editText1 = (EditText) findViewById(R.id.editText1);
  		// The text field stays hidden, and the send button only restarts this activity and
  		// finishes the old instance, which reloads the list.
  		editText1.setVisibility(View.GONE);
  		
  		sendButton = (ImageButton) findViewById(R.id.send);
  		sendButton.setOnClickListener(new View.OnClickListener() {

  			public void onClick(View v) {
  				Intent intent = new Intent(OfflineMessagesActivity.this,OfflineMessagesActivity.class);
  				startActivity(intent);
  				finish();
  				      
  			}
  		});        
  		
  		
  		// Runs after the adapter is attached to lv, so the added rows appear in the list.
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
 * Only consecutive rows with the same name, ignoring case, collapse: Alpha, ALPHA, Beta, Alpha
 * show as Alpha, Beta, Alpha, and each shown row keeps the text and ID of the first message in its
 * run. A new DataBaseHelperNEW is opened and closed for each message to turn column 3 into a name.
 * Column 0 must parse as an integer. A first name equal to "" is skipped, since tmp starts as "".
 */
private void addItems() {
		
	DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(OfflineMessagesActivity.this,getString(R.string.dataPath));
	dbC.openDataBase();  
	chatList = dbC.getOfflineMessages();
	dbC.close();
	
	String tmp = "";
	for (int i=0;i<chatList.length;i++){
		DataBaseHelperNEW db = new DataBaseHelperNEW(OfflineMessagesActivity.this,getString(R.string.dataPath));
		db.openDataBase(); 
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
	 * On the positive button, deletes the chat history for deleteID, opens HelloBubblesActivity
	 * with chatIDExtra and finishes; the negative button does nothing.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                //Yes button clicked
            	
             	DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(OfflineMessagesActivity.this,getString(R.string.dataPath));
    			dbC.openDataBase();
    			dbC.deleteHistory(deleteID);
    			dbC.close();
    			Intent intent = new Intent(OfflineMessagesActivity.this, HelloBubblesActivity.class);
      			intent.putExtra("link", chatIDExtra);
      			startActivity(intent);
      			finish();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                //No button clicked
                break;
            }
        }
    };
    
}
