/*
 * Reads conference content from a prebuilt SQLite file and hands it to callers as plain String
 * arrays, where each slot position carries a fixed meaning. A caller builds the helper with a
 * directory path, calls openDataBase, then calls any query method; all of them go through the one
 * shared myDataBase handle, and close releases it. Each query method runs a single statement,
 * walks the cursor copying columns into fixed slots, and closes the cursor before returning.
 * updateMenuItemsPageID is the one method that changes data. Most two-dimensional results are
 * sized from the row count and come back empty when nothing matches, but getLocationText,
 * getPageText, getUserInfo(Integer), getSessionIDs and getSpeakerIDs return null instead.
 */
package com.galnotia.conference2017;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ParseException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Extends SQLiteOpenHelper so that close can chain to the helper. The shown methods never ask the
 * helper for a database: they read through myDataBase, which openDataBase opens straight from
 * DB_PATH plus DB_NAME.
 */
public class DataBaseHelperNEW extends SQLiteOpenHelper {

 
    /**
     * Static, so every instance shares it and each constructor call replaces the value for all of
     * them. openDataBase reads it at open time, so an instance opens whatever path the most recent
     * constructor stored.
     */
    private static String DB_PATH;
 
    /**
     * File name appended to DB_PATH in openDataBase and also passed to the SQLiteOpenHelper
     * constructor.
     */
    private static String DB_NAME = "database.sqlite";
 
    /**
     * The handle that every query and the one update go through. It stays null until openDataBase
     * runs, so a query called first fails with a NullPointerException.
     */
    private SQLiteDatabase myDataBase; 
 
    private final Context myContext;
	
    /**
     * Stores the context and overwrites the shared DB_PATH. The helper is registered as version 1
     * with no cursor factory, and nothing is opened here.
     */
    public DataBaseHelperNEW(Context context, String DBPath) {
	 	super(context, DB_NAME, null, 1);
	    this.myContext = context;
	    DB_PATH = DBPath;
    }	
 

	
    /**
     * Opens the file at DB_PATH + DB_NAME with no separator added, so the path given to the
     * constructor must end with one: a path ending in '/databases/' gives
     * '/databases/database.sqlite'. It must be called before any query method.
     */
    public void openDataBase() throws SQLException{
    	 
        //Open the database
        String myPath = DB_PATH + DB_NAME;
    	// Only NO_LOCALIZED_COLLATORS is set, and the read-write flag is zero, so the file opens
    	// read-write without localized collator setup. Without CREATE_IF_NECESSARY, a missing file
    	// makes this throw instead of creating an empty database.
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
 
    }
 
    /**
     * Closes the directly opened handle first, then lets SQLiteOpenHelper close anything it opened
     * itself. It is synchronized like the method it overrides, so two closes on one instance
     * cannot interleave.
     */
    @Override
	public synchronized void close() {
 
	    if(myDataBase != null)
    		    myDataBase.close();
 
	    super.close();
 
	}
 
	/**
	 * Left empty: nothing here creates tables, so every table the queries read must already exist
	 * in the file that openDataBase opens.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}
 
	/**
	 * Left empty, so a version change made through the helper migrates nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
	}



    /**
     * Returns 14 fixed slots describing one event. Every matching row overwrites the same slots,
     * so if eventIDs repeat, the last row returned wins. With no match all 14 slots stay null, but
     * the array itself is never null.
     */
    public String[] getWelcomeInfo(Integer eventID) {
        // The id goes into the SQL text as a quoted literal, so eventID 3 gives WHERE eventID =
        // '3', and a null Integer becomes the literal 'null'.
        String MY_QUERY = "SELECT * FROM events WHERE eventID = '" + eventID + "';";
        //Run query
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
        int arrayEnd = 14;
        String[] result = new String[arrayEnd];
        int row = 0;
        //Loop through
        if (mCursor.moveToFirst()) {
            do {
                result[0] = mCursor.getString(mCursor.getColumnIndex("eventName"));
                result[1] = mCursor.getString(mCursor.getColumnIndex("eventDescription"));
                // Slots 1 and 2 both hold eventDescription, so a caller reading either position
                // gets the same text.
                result [2] = mCursor.getString(mCursor.getColumnIndex("eventDescription"));
                result[3] = mCursor.getString(mCursor.getColumnIndex("eventTwitter"));
                result[4] = mCursor.getString(mCursor.getColumnIndex("eventTwitterMessage"));
                result[5] = mCursor.getString(mCursor.getColumnIndex("eventFacebook"));
                result[6] = mCursor.getString(mCursor.getColumnIndex("eventLinkedIn"));
                result[7] = mCursor.getString(mCursor.getColumnIndex("eventYouTube"));
                result[8] = mCursor.getString(mCursor.getColumnIndex("eventFlickr"));
                result[9] = mCursor.getString(mCursor.getColumnIndex("FeedbackFormURL"));
                result[10] = mCursor.getString(mCursor.getColumnIndex("welcomeMessage"));
                result[11] = mCursor.getString(mCursor.getColumnIndex("eventWebsite"));
                result[12] = mCursor.getString(mCursor.getColumnIndex("ActivationMessage"));
                result[13] = mCursor.getString(mCursor.getColumnIndex("eventHoldingURL"));
                //Index position through mCursor dataset
                row++;
            } while (mCursor.moveToNext());
        }

        //Close mCursor
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;

    }

    /**
     * Lists the children of one menu node as one 11-slot row per menu item whose parentID matches,
     * in itemOrder. Rows tied to a page carry page data in slots 0, 4, 5 and 7. Other rows carry
     * item data in those slots and mark slot 0 with '0'.
     */
    public String[][] getInfoListing (Integer parentID) {

		// The LEFT JOIN keeps menu items that have no matching page; their page columns come back
		// NULL. parentID is concatenated as a number, so a null Integer puts '= null' into the
		// WHERE clause, and no row can satisfy that.
		String MY_QUERY = "SELECT * FROM menuItems a LEFT JOIN pages b ON a.pageID = b.pageID WHERE a.parentID = " + parentID + " " +
				" ORDER BY a.itemOrder ASC;";

		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);

        //Define the array
        String dataArray[][] = null;
		int row = 0;

        //Define array size
		int rows = mCursor.getCount();
        int columns = 11;
        // Sized from the cursor count before reading, so the array has exactly one row per result
        // row and is empty (length 0, not null) when the node has no children.
        dataArray = new String[rows][columns];

		//Loop through
		if (mCursor.moveToFirst()) {

			do {
				// Uses contains rather than equals, so any menuItemType with 'page' anywhere in it
				// takes the page branch: 'page' and 'subpage' both do, 'parent' does not.
				if (mCursor.getString(mCursor.getColumnIndex("menuItemType")).contains("page"))
				{
					//0.  Page ID
					dataArray[row][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
					//4.  Page title
					dataArray[row][4] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
					//7.  Page ID
					dataArray[row][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
					//5.  Page subtitle
					dataArray[row][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageSubTitle")));
			    } else
			    {	//0. Page ID
					// "0" in slot 0 marks a row with no page behind it.
					dataArray[row][0] = "0";
					//4.  Item  title
					dataArray[row][4] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
					//7.  Menu item ID, the parentID of a nested listing
					dataArray[row][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
					//5.  Item subtitle
					dataArray[row][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("itemSubTitle")));
				}
				//1.  Item  Title
				dataArray[row][1] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
				//2.  Item Title (again)
				dataArray[row][2] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
				//3.  Item Title (again)
				dataArray[row][3] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
				//6.  Status offline
				dataArray[row][6] = "off";
				//8.  Item subtitle
				dataArray[row][8] = mCursor.getString(mCursor.getColumnIndex("itemSubTitle"));
				//9.  Item type
				dataArray[row][9] = mCursor.getString(mCursor.getColumnIndex("menuItemType"));
				//10. External Link
				dataArray[row][10] = mCursor.getString(mCursor.getColumnIndex("itemExternalLink"));

                //Index position through dataset
                row++;
            } while (mCursor.moveToNext());
        }

        //Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
        // The two branches and the shared lines below them together set all 11 slots, so every
        // returned row is fully filled.
        return dataArray;
    }


    /**
     * Returns all locations, one 11-slot row each, ordered by capacity and then locationID, both
     * ascending. Slot 9 carries the fixed tag 'floorplans' and slot 10 'off' on every row.
     */
    public String[][] getLocationListing (Integer parentID, String search) {

		String MY_QUERY = "SELECT * FROM locations " +
				"ORDER BY capacity, locationID ASC;";

		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);

        //Define the array
        String dataArray[][] = null;
		int row = 0;

        //Define array size
		int rows = mCursor.getCount();
        int columns = 11;
        // One row per location, taken from the cursor count, so an empty locations table gives a
        // zero-length array rather than null.
        dataArray = new String[rows][columns];

		//Loop through
		if (mCursor.moveToFirst()) {

			do {
				//0.  ID
				dataArray[row][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("locationID")));
				//1.  Location name
				dataArray[row][1] = mCursor.getString(mCursor.getColumnIndex("locationName"));
				//2.  Location name (again)
				dataArray[row][2] = mCursor.getString(mCursor.getColumnIndex("locationName"));
				//3.  Description
				dataArray[row][3] = mCursor.getString(mCursor.getColumnIndex("locationDescription"));
				//4.  Capacity
				dataArray[row][4] = mCursor.getString(mCursor.getColumnIndex("capacity"));
				//5.
				dataArray[row][5] = Integer.toString(mCursor.getInt( mCursor.getColumnIndex("locationName")));
				//6.  local display image
				dataArray[row][6] = mCursor.getString(mCursor.getColumnIndex("locationImageURL"));
				//7.  ID (again)
				dataArray[row][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("locationID")));
				//8.  Floor plan
				 dataArray[row][8] = mCursor.getString(mCursor.getColumnIndex("locationFloorPlanURL"));
				//9.
				dataArray[row][9] = "floorplans";
				//10.
				dataArray[row][10] = "off";

                //Index position through dataset
                row++;
            } while (mCursor.moveToNext());
        }

        //Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
        return dataArray;
    }


    /**
     * Lists users with the role given by parentID whose company or companyDescription contains
     * search, sorted by company. It returns 11-slot rows in the same layout as getSpeakerListing,
     * with slot 9 set to 'list-users'.
     */
    public String[][] getCompanyListing (Integer parentID, String search) {

		// The role id is concatenated, while the search text is bound twice, once per placeholder.
		// The pattern '%' || ? || '%' makes a substring match, and SQLite's default LIKE ignores
		// ASCII case, so 'tech' matches 'BioTech'. A row drops out only when both columns are NULL
		// or neither contains the text. A null search is bound as the text 'null' by
		// String.valueOf.
		String MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_ID WHERE b.role_ID = " + parentID + "" +
				" AND ( a.company LIKE '%' || ? || '%' OR a.companyDescription LIKE '%' || ? || '%') " +
				"ORDER BY a.company ASC;";

		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(search), String.valueOf(search)});

        //Define the array
        String dataArray[][] = null;
		int row = 0;

        //Define array size
		int rows = mCursor.getCount();
        int columns = 11;
        // A user with this role appears once per matching role_user row, and the array is empty,
        // not null, when nothing matches.
        dataArray = new String[rows][columns];

		//Loop through
		if (mCursor.moveToFirst()) {

			do {
				//0.  ID
				dataArray[row][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
				//1.  First name
				dataArray[row][1] = mCursor.getString(mCursor.getColumnIndex("firstName"));
				//2.  Last name
				dataArray[row][2] = mCursor.getString(mCursor.getColumnIndex("lastName"));
				//3.  First name (again)
				dataArray[row][3] = mCursor.getString(mCursor.getColumnIndex("firstName"));
				//4.  Company
				dataArray[row][4] = mCursor.getString(mCursor.getColumnIndex("company"));
				//5.
				dataArray[row][5] = Integer.toString(mCursor.getInt( mCursor.getColumnIndex("firstName")));
				//6.  local display image
				dataArray[row][6] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));
				//7.  ID (again)
				dataArray[row][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
				//8.  Job Title
				 dataArray[row][8] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
				//9.
				dataArray[row][9] = "list-users";
				//10.
				dataArray[row][10] = "off";

                //Index position through dataset
                row++;
            } while (mCursor.moveToNext());
        }

        //Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
        return dataArray;
    }


	   /**
	    * Same 11-slot layout as getCompanyListing, but the search text is matched against first
	    * name, last name, job title and aboutMe, and rows are sorted by lastName, then firstName.
	    */
	   public String[][] getSpeakerListing (Integer parentID, String search) {

		// Four placeholders, so the search text is bound four times in the argument array below. A
		// row matches when any one of the four columns contains the text.
		String MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_ID WHERE b.role_ID = " + parentID + "" +
				" AND ( a.firstName LIKE '%' || ? || '%' OR a.lastName LIKE '%' || ? || '%' OR a.jobTitle LIKE '%' || ? || '%' OR a.aboutMe LIKE '%' || ? || '%') " +
				"ORDER BY a.lastName, a.firstName ASC;";

		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(search), String.valueOf(search), String.valueOf(search), String.valueOf(search)});

        //Define the array
        String dataArray[][] = null;
		int row = 0;

        //Define array size
		int rows = mCursor.getCount();
        int columns = 11;
        // Empty array, not null, when nothing matches. Slots 0 and 7 both end up holding the user
        // id.
        dataArray = new String[rows][columns];

		//Loop through
		if (mCursor.moveToFirst()) {

			do {
				//0.  ID
				dataArray[row][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
				//1.  First name
				dataArray[row][1] = mCursor.getString(mCursor.getColumnIndex("firstName"));
				//2.  Last name
				dataArray[row][2] = mCursor.getString(mCursor.getColumnIndex("lastName"));
				//3.  First name (again)
				dataArray[row][3] = mCursor.getString(mCursor.getColumnIndex("firstName"));
				//4.  Company
				dataArray[row][4] = mCursor.getString(mCursor.getColumnIndex("company"));
				//5.
				dataArray[row][5] = Integer.toString(mCursor.getInt( mCursor.getColumnIndex("firstName")));
				//6.  local display image
				dataArray[row][6] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));
				//7.  SPEAKER ID
				dataArray[row][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
				//8.  Job Title
				dataArray[row][8] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
				//9.
				dataArray[row][9] = "list-users";
				//10.
				dataArray[row][10] = "off";

                //Index position through dataset
                row++;
            } while (mCursor.moveToNext());
        }

        //Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
        return dataArray;
    }


    /**
     * Returns itemExternalLink of the menu item with that id, or the initial empty string when no
     * item has it. Only the first row is read.
     */
    public String getMenuItemExternalURL(Integer menuID) {
        String MY_QUERY = "SELECT * FROM menuItems WHERE menuItemID = "+menuID+";";
        //Run query
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
        //Declare result
        String result = "";

        //Open
        if (mCursor.moveToFirst()) {
            //Result
            result = mCursor.getString(mCursor.getColumnIndex("itemExternalLink"));
        }


        //Close mCursor
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }

        //Return result
        return result;

    }

    /**
     * Returns the ids of the pages linked to that user in attendiesToPages, each as a decimal
     * string. The array length equals the row count, so a user with no entries gets a zero-length
     * array.
     */
    public String[] getPersonalAgenda(Integer userID) {
        String MY_QUERY = "SELECT * FROM attendiesToPages WHERE userID = "+userID+";";
        //Run query
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
        //Declare array
        String[] result = new String[mCursor.getCount()];
        int row = 0;
        //Open
        if (mCursor.moveToFirst()) {
            do {
                //Result
                result[row] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
                //Iterate
                row++;
            } while (mCursor.moveToNext());
        }

        //Close mCursor
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }

        //Return result
        return result;
    }

    /**
     * Returns exhibitor graphics as 4-slot rows ordered by graphicOrder: order, picture file,
     * sponsor graphic file and link. The event id 1 and role id 5 are fixed in the SQL, so no
     * argument changes the result.
     */
    public String[][] getExhibitors() {
        // Sponsor graphics are joined to users through sponsorGraphicDescription holding the user
        // id. DISTINCT collapses rows that repeat the same four selected values, for example when
        // one user is linked to the event twice.
        String MY_QUERY = "SELECT DISTINCT a.pictureURL, b.graphicOrder, b.iphone4GraphicURL, b.sponsorGraphicLink FROM users a INNER JOIN sponsorGraphics b ON a.id = b.sponsorGraphicDescription INNER JOIN role_user c ON a.id = c.user_id  INNER JOIN usersToEvents d ON a.id = d.userID WHERE d.eventID = 1 AND c.role_id = 5 ORDER BY b.graphicOrder ASC;;";
		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
		//Define array
        String[][] result = null;
		int row = 0;
		int rows = mCursor.getCount();
		int columns = 4;
		// Slots 1 and 2 remove every '/uploads/' occurrence from the stored paths, so
		// '/uploads/logo.png' becomes 'logo.png'. replace is called directly on the column values,
		// so both columns are expected to hold text.
		result = new String[rows][columns];
		//Run through
		if (mCursor.moveToFirst()) {
			//Loop through
			do {
				//0 - order
				result[row][0] = mCursor.getString(mCursor.getColumnIndex("graphicOrder"));
				//1 - Main image URL
				result[row][1]  = mCursor.getString(mCursor.getColumnIndex("pictureURL")).replace("/uploads/","");
				//2 - Sponsor graphic URL
				result[row][2]  = mCursor.getString(mCursor.getColumnIndex("iphone4GraphicURL")).replace("/uploads/","");
                //3 - Website link
                result[row][3] = mCursor.getString(mCursor.getColumnIndex("sponsorGraphicLink"));
                //Index position through dataset
				row++;
	        }  while ( mCursor.moveToNext() );
		}

		//Close mCursor
		if (mCursor != null && !mCursor.isClosed() ) {
		    mCursor.close();
		}

		//Return
        return result;

    }





    /**
     * Lists a menu node's children as 12-slot rows in itemOrder, covering both nested menu
     * headings and page entries. A 'parent' item shows its own title and subtitle and gets the tag
     * 'parent' in slot 10. Every other item shows its page's title, session start and finish, page
     * subtitle and pageType.
     */
    public String[][] getChildList (Integer menuIndicator) {

		// Only menuItems columns and five page columns are selected; under the LEFT JOIN the page
		// columns are NULL for items with no matching page. menuIndicator is concatenated, so a
		// null value yields 'parentID=null', which matches no rows.
		String MY_QUERY = "SELECT a.*, b.pageTitle, b.sessionTimeStart, b.sessionTimeFinish, b.pageSubTitle, b.pageType FROM menuItems a LEFT JOIN pages b ON a.pageID = b.pageID " +
				"WHERE a.parentID="+menuIndicator+" ORDER BY a.itemOrder ASC;";

		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);

        //Define the array
        String dataArray[][] = null;
		int row = 0;

        //Define array size
		int rows = mCursor.getCount();
        // Twelve slots, one more than getInfoListing, so that slot 11 can hold the AppButtonID
        // override. The array is empty, not null, when the node has no children.
        int columns = 12;
        dataArray = new String[rows][columns];

		//Loop through
		if (mCursor.moveToFirst()) {

			do {
				//0
                if (mCursor.getString(mCursor.getColumnIndex("menuItemType")).equalsIgnoreCase("parent")) {
                    //Parent.  Use the label
                    dataArray[row][0] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
                    // equalsIgnoreCase matches only the whole word in any case: 'Parent' takes
                    // this branch, 'parentPage' does not. Slots 5 and 8 both show itemSubTitle,
                    // and slot 6 gets an empty string where page rows put the session finish.
                    dataArray[row][5] = mCursor.getString(mCursor.getColumnIndex("itemSubTitle"));
					dataArray[row][6] = "";
					dataArray[row][8] = mCursor.getString(mCursor.getColumnIndex("itemSubTitle"));
					dataArray[row][10] = "parent";
                } else {
                    // Non-parent rows read slots 0, 5, 6, 8 and 10 from the joined page, not from
                    // the menu item, so these slots follow whatever page row pageID points at and
                    // are NULL when it points at none.
                    dataArray[row][0] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
                    dataArray[row][5] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart"));
                    dataArray[row][6] = mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish"));
				    dataArray[row][8] = mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
					dataArray[row][10] = mCursor.getString(mCursor.getColumnIndex("pageType"));
                }
				//1
				dataArray[row][1] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
				//2
				dataArray[row][2] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
				//3
				dataArray[row][3] = mCursor.getString(mCursor.getColumnIndex("menuItemType"));
				//4
				dataArray[row][4] = "off";
				//7
				dataArray[row][7] = "0";
				//9
				dataArray[row][9] = mCursor.getString(mCursor.getColumnIndex("itemBG"));
				//11
				if (mCursor.getString(mCursor.getColumnIndex("AppButtonID")).length() > 0) {
					// An empty AppButtonID becomes '0', so slot 11 holds either the stored id or
					// '0': '' gives '0', and '7' stays '7'. The column is read twice, once for the
					// test and once for the value.
					dataArray[row][11] = mCursor.getString(mCursor.getColumnIndex("AppButtonID"));
				} else {
					dataArray[row][11] = "0";
				}

                //Index
                row++;

            } while (mCursor.moveToNext());
        }

        //Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
        return dataArray;
    }


    /**
     * Looks up a user by email and returns 12 fixed slots from the first matching row; with no
     * match every slot is null. The inner joins with role_user and usersToEvents mean a user with
     * no role row or no event link is not found.
     */
    public String[] getUserInfo(String inEmail) {
        // LOWER is applied to both the column and the bound value, so the match ignores case in
        // the email text. The email is bound as a parameter, not concatenated.
        String MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_id INNER JOIN usersToEvents c ON a.id = c.userID WHERE LOWER(a.email) = LOWER(?);";
        //Run query
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(inEmail)});
        int arrayEnd = 12;
        String[] result = new String[arrayEnd];
        int row = 0;
        //Only the first row is read
        if (mCursor.moveToFirst()) {
                //0
                result[0] = mCursor.getString(mCursor.getColumnIndex("firstName"));
                result[1] = mCursor.getString(mCursor.getColumnIndex("lastName"));
                result [2] = mCursor.getString(mCursor.getColumnIndex("email"));
                // Slot 3 is the numeric id as text. Slot 4 builds the chat id from a fixed prefix,
                // that id and a fixed domain, the format that getName later splits apart again.
                // Slot 5 repeats the email.
                result[3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
                //4
                result[4] = "geo2017-" + Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))) + "@chat.example";
                result[5] = mCursor.getString(mCursor.getColumnIndex("email"));
                result[6] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("registrationStatus")));
                //7
                result[7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));
                result[8] = mCursor.getString(mCursor.getColumnIndex("userAPIKey"));
                result[9] = mCursor.getString(mCursor.getColumnIndex("company"));
                //10
                result[10] = "";
                result[11] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));

				//Index position through mCursor dataset
                row++;
        }
        // Steps the cursor over any further rows, such as other roles or events of the same user,
        // without reading them, so only the first row's values are returned.
        while (mCursor.moveToNext()) {
        }

        //Close mCursor
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        //Return result
        return result;

    }

	 /////////////////////////////////////////////////////
	 ///// MENU SCREEN
	 ////////////////////////////////////////////////////

	public String[][] getMenu (Integer menuIndicator, Integer exludeInd) {

	     // Self-join: a picks the visible top-level items of the given menu (parentID 0 or NULL,
	     // showOnApp 1), and b returns their direct children. Rows follow the parent's itemOrder,
	     // so children of one parent come in no fixed order among themselves.
	     String MY_QUERY = "SELECT b.* FROM menuItems a INNER JOIN menuItems b ON a.menuItemID = b.parentID WHERE (a.parentID  = 0 OR a.parentID is NULL) AND a.showOnApp = 1 AND a.menuID = " + menuIndicator +
	       " ORDER BY a.itemOrder ASC;";

		 //Run query
	     Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
	     
	
		//Array to populate 
		String[][] result = null;
		int row = 0;
		int rows = mCursor.getCount();
		int columns = 11;
		// One 11-slot row per child item, and an empty array when the menu has no visible
		// children. Slots 3, 4 and 6 are constants, and slot 5 carries menuItemType.
		result = new String[rows][columns];
		
		//Run through
		if (mCursor.moveToFirst()) {
			
			//Loop through
			do {
				//0
				result[row][0] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
				//1.  Page ID
                result[row][1] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
				//2.  Menu item ID
				result[row][2] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));

	
				//3.
			    result[row][3] = "0";
				//4.
				result[row][4] = "0";
				
				//5. Context
				result[row][5] = mCursor.getString(mCursor.getColumnIndex("menuItemType"));
				
				//6.
				result[row][6] = "off";
				
				//7.  item BG
				result[row][7] = mCursor.getString(mCursor.getColumnIndex("itemBG"));
                //8 - User Type
                result[row][8] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userType")));
                //9 - Item image
                result[row][9] = Integer.toString( mCursor.getInt(mCursor.getColumnIndex("itemImage")));
				//10 Button override option
				if (mCursor.getString(mCursor.getColumnIndex("AppButtonID")).length() > 0) {
					// As in getChildList, an empty AppButtonID becomes '0', so slot 10 holds
					// either the override id or '0'.
					result[row][10] = mCursor.getString(mCursor.getColumnIndex("AppButtonID"));
				} else {
					result[row][10] = "0";
				}

				//Index results
                row++;
            } while (mCursor.moveToNext());
        }


        //Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
        return result;
    } 

    /**
     * Returns 8 slots for one user: id, names, job title, company, email, picture and chat id.
     * Slots stay null when the id is unknown, and any later matching row overwrites an earlier
     * one.
     */
    public String[] getChatContact(Integer contactID) {
        String MY_QUERY = "SELECT * FROM users WHERE id = "+contactID + "; " + contactID +";";
        //Run query
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
        //Declare array
        String[] result = new String[8];
        int row = 0;
        //Open
        if (mCursor.moveToFirst()) {
            do {
                //Output results
                result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
                result[1] = mCursor.getString(mCursor.getColumnIndex("firstName"));
                result[2] = mCursor.getString(mCursor.getColumnIndex("lastName"));
                result[3] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
                result[4] = mCursor.getString(mCursor.getColumnIndex("company"));
                result[5] = mCursor.getString(mCursor.getColumnIndex("email"));
				result[6] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));
                // Chat id built the same way as in getUserInfo, so getName can recover the user id
                // from it.
                result[7] = "geo2017-" + Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))) + "@chat.example";
                //Iterate
                row++;
            } while (mCursor.moveToNext());
        }

        //Close mCursor
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }

        //Return result
        return result;
    }

    /**
     * Turns a chat id back into 'first last' for that user. The part before the first '@' is split
     * on '-', and element 1 is taken as the user id: 'prefix-42@host' gives 'prefix-42', then
     * ['prefix', '42'], so the id is '42'. A chat id with no '-' before the '@' makes idStr[1]
     * throw ArrayIndexOutOfBoundsException.
     */
    public String[] getName(String chatID) {

        //Separate out the user ID
        String[] separated = chatID.split("@");
        String[] idStr = separated[0].split("-");

        // The extracted id is bound as text rather than concatenated. The one-slot result stays
        // null when no user matches, and a later matching row would replace the name.
        String MY_QUERY = "SELECT * FROM users WHERE id = ?;";
        //Run query
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{idStr[1]});
        //Declare arrays
        String[] result = new String[1];
        int row = 0;
        //Open
        if (mCursor.moveToFirst()) {
            do {
                //Output results
                result[0] = mCursor.getString(mCursor.getColumnIndex("firstName")) + " " + mCursor.getString(mCursor.getColumnIndex("lastName"));
                //Iterate
                row++;
            } while (mCursor.moveToNext());
        }

        //Close mCursor
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }

        //Return result
        return result;
    }




    /// ABSTRACTS

	public String[][] getFreeSearchAbstracts (String searchTerm, String orig) {

		// searchTerm fills the first four placeholders, with abstractTitle tested twice. orig must
		// equal abstractType exactly.
		String MY_QUERY = "SELECT * FROM abstracts WHERE (abstractAuthor LIKE '%' || ? || '%' OR abstractTitle LIKE '%' || ? || '%' OR abstractTitle LIKE '%' || ? || '%' OR abstractContent LIKE '%' || ? || '%') " +
				"AND abstractType = ? ORDER BY abstractTitle ASC;";

		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(searchTerm), String.valueOf(searchTerm), String.valueOf(searchTerm), String.valueOf(searchTerm), String.valueOf(orig)});
		
		//Define the array
		String[][] dataArray = null;
		// Sized from the row count, so no match gives an empty array. Slots 5 and 6 repeat the
		// title and the id (read as text this time), giving the same layout as getTitle(String,
		// String) and getAuthor.
		int row = 0;
		int rows = mCursor.getCount();
		int columns = 7;
		dataArray = new String[rows][columns];
		
		//Loop through 
		if (mCursor.moveToFirst()) {
			
			// Slot 2 puts the fixed site base in front of the stored internalURL, so the stored
			// value must be a path that starts where the base ends.
			do {
			
				//0
				dataArray[row][0] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
				//1 -  MAIN TITLE
				dataArray[row][1] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
				//2 -  Abstract URL
			    dataArray[row][2] = "https://conference.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
				//3
				dataArray[row][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
				//4
				dataArray[row][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing")));
				//5
				dataArray[row][5] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
				//6
				dataArray[row][6] = mCursor.getString(mCursor.getColumnIndex("abstractID"));

				//Increase
				row++;
			} while (mCursor.moveToNext());
		}  
		
		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
		}
		return dataArray;
    } 
	

    /**
     * Returns 16 slots for the user with that id: the same first 12 as getUserInfo(String), plus
     * work phone, phone, chatDisplay and enableBooking. Only the first joined row is read, and all
     * slots stay null when nothing matches, including for a user lacking a role or event link.
     */
    public String[] getUserLoginInfo(Integer userID) {
        // The id is concatenated and both sides pass through LOWER: userID 42 gives LOWER(a.id) =
        // LOWER(42), and both sides become the text '42', so the comparison still matches on the
        // digits.
        String MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_id INNER JOIN usersToEvents c ON a.id = c.userID WHERE LOWER(a.id) = LOWER(" + userID + ");";
        //Run query
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
        int arrayEnd = 16;
        String[] result = new String[arrayEnd];
        int row = 0;
        //Only the first row is read
        if (mCursor.moveToFirst()) {
                result[0] = mCursor.getString(mCursor.getColumnIndex("firstName"));
                result[1] = mCursor.getString(mCursor.getColumnIndex("lastName"));
                result[2] = mCursor.getString(mCursor.getColumnIndex("email"));
                result[3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
                //4 chat ID
                result[4] = "geo2017-" + Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))) + "@chat.example";
                result[5] = mCursor.getString(mCursor.getColumnIndex("email"));
                result[6] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("registrationStatus")));
                result[7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));
                result[8] = mCursor.getString(mCursor.getColumnIndex("userAPIKey"));
                result[9] = mCursor.getString(mCursor.getColumnIndex("company"));
                result[10] = "";
                result[11] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
                // Slots 14 and 15 are the flags as decimal strings, such as '0' or '1' for values
                // stored as 0 or 1.
                result[12] = mCursor.getString(mCursor.getColumnIndex("workPhoneNumber"));
                result[13] = mCursor.getString(mCursor.getColumnIndex("phoneNumber"));
                result[14] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("chatDisplay")));
                result[15] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableBooking")));

                //Index position through mCursor dataset
                row++;
        }
        // Advances past any remaining rows without reading them, so the result keeps the first
        // row's values.
        while (mCursor.moveToNext()) {
        }

        //Close mCursor
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        //Return result
        return result;

    }


 //// SEARCH
    
    public String[][] getSearchTagResult (String search) {
	      
         // Finds pages whose eventsForcePageID contains the search text, ignoring case by applying
         // upper to both sides, ordered by session start. DISTINCT b.* drops only rows that are
         // identical in every page column.
         String MY_QUERY = "SELECT DISTINCT b.* FROM pages b WHERE upper(b.eventsForcePageID) LIKE upper('%' || ? || '%') ORDER BY sessionTimeStart ASC;";
        
          //Run query
		 Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(search)});
		 
		 //Declare arrays
		String[][] result = null;
		int row = 0;
		int rows = mCursor.getCount();
		int columns = 4;
		// Four slots per page: the title twice, pageID as stored text, and a display line in slot
		// 3. The array is empty when nothing matches.
		result = new String[rows][columns];
		
		//Open
		if (mCursor.moveToFirst()) {
			
			do {
                //0
				result[row][0] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
                //1
				result[row][1] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
				//2    
				result[row][2] = mCursor.getString(mCursor.getColumnIndex("pageID"));
                //3
                if (mCursor.getString(mCursor.getColumnIndex("pageType")).contains("session")) {
                    //Dates
                    String dateString = "";
                    // Session pages store sessionTimeStart as 'yyyy-MM-dd HH:mm:ss'. It is parsed
                    // here and reformatted as 'dd MMM yyyy' with UK month names. Both formatters
                    // are built fresh for each session row.
                    String inputPattern = "yyyy-MM-dd HH:mm:ss";
                    String outputPattern = "dd MMM yyyy";
                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK );
                    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK );

                    Date date = null;
                    // A parse failure is printed and leaves dateString empty, so slot 3 then
                    // begins with ': ' followed by the time.
                    try {
                        date = inputFormat.parse(mCursor.getString(mCursor.getColumnIndex("sessionTimeStart")));
                        dateString = outputFormat.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }


                    // Characters 11 to 15 of the stored start are the HH:mm part, so a start whose
                    // time is 09:30:00 gives '<date>: 09:30 <subtitle>'. A start shorter than 16
                    // characters makes substring throw StringIndexOutOfBoundsException.
                    result[row][3] = dateString + ": " + mCursor.getString(mCursor.getColumnIndex("sessionTimeStart")).substring(11,16) + " " + mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
                } else {
                    result[row][3] =  mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
                }
                //Increment
				row++;
			} while (mCursor.moveToNext());
		}
		
		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		//return object
		return result;      
    }




    /**
     * Searches page content and title, and the content, author and title of linked abstracts,
     * returning 4-slot rows sorted by page title.
     */
    public String[][] getSearchResult (String search) {
	      
         // The abstracts join is INNER and keyed on b.abstractID, so pages with no
         // abstractsToPages row drop out; only pages linked to at least one abstract come back.
         // Each of the five bound copies of search is wrapped in upper for a case-insensitive
         // match. DISTINCT over page columns collapses a page found through several abstracts into
         // one row.
         String MY_QUERY = "SELECT DISTINCT a.pageTitle, a.pageID, a.pageType, a.sessionTimeStart, a.pageSubTitle FROM pages a " +
				"LEFT JOIN abstractsToPages b ON a.pageID = b.pageID INNER JOIN abstracts c ON b.abstractID = c.abstractID " +
                "WHERE (upper(pageContent) LIKE upper('%' || ? || '%') OR upper(pageTitle) LIKE upper('%' || ? || '%') OR upper(abstractContent) LIKE upper('%' || ? || '%') OR upper(abstractAuthor) LIKE upper('%' || ? || '%') OR upper(abstractTitle) LIKE upper('%' || ? || '%')) " +
                "ORDER BY pageTitle ASC;";
        
          //Run query
		 Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(search), String.valueOf(search), String.valueOf(search), String.valueOf(search), String.valueOf(search)});
		 
		 //Declare arrays
		String[][] result = null;
		int row = 0;
		int rows = mCursor.getCount();
		int columns = 4;
		result = new String[rows][columns];
		
		//Open the query
		if (mCursor.moveToFirst()) {
				 
			do {
			 //0  
			 result[row][0] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
			 //1
             result[row][1] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
			 //2    
			 result[row][2] = mCursor.getString(mCursor.getColumnIndex("pageID"));			
			 //3
             if (mCursor.getString(mCursor.getColumnIndex("pageType")).contains("session")) {
                 // Session rows show only the HH:mm part (characters 11 to 15) and the subtitle,
                 // with no date, unlike getSearchTagResult. Other pages show just their subtitle.
                 result[row][3] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart")).substring(11,16) + " " + mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
             } else {
                 result[row][3] = mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
             }
             //Index
			row++;
			} while (mCursor.moveToNext());
		}
		
		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		//return object
		return result;
		
    }

	
  

 
    /// CHAT CLIENT

	public String[][] getChatContacts (String searchTerm, Integer eventID) {

		// Lists users shown in chat (chatDisplay 1) and linked to the given event whose last name,
		// company or first name contains searchTerm. Rows are sorted by last name, ignoring case
		// through UPPER. A user with several roles appears once per role, with only slot 9
		// differing.
		String MY_QUERY = "SELECT a.*, c.role_id FROM users a INNER JOIN usersToEvents b ON a.id = b.userID INNER JOIN role_user c ON a.id = c.user_id " +
				"WHERE (a.lastName LIKE '%' || ? || '%' OR a.company LIKE '%' || ? || '%' OR a.firstName LIKE '%' || ? || '%' ) AND a.chatDisplay = 1 " +
				" AND b.eventID = " + eventID + " "+
				" ORDER BY UPPER(a.lastName) ASC;";


		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(searchTerm), String.valueOf(searchTerm), String.valueOf(searchTerm)});
		//Declare arrays
		String[][] result = null;
		int row = 0;
		int rows = mCursor.getCount();
		int columns = 11;
		// 11 slots per row, and an empty array when nothing matches. Slot 6 strips '/uploads/'
		// from pictureURL and slot 10 carries userTags; neither is done by the one-argument
		// overload.
		result = new String[rows][columns];
		//Open
		if (mCursor.moveToFirst()) {

			do {
				//0
				result[row][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
				//1
				result[row][1] = mCursor.getString(mCursor.getColumnIndex("firstName"));
				//2
				result[row][2] = mCursor.getString(mCursor.getColumnIndex("lastName"));
				//3    //Job title
				result[row][3] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
				//4    //Company
				result[row][4] = mCursor.getString(mCursor.getColumnIndex("company"));
				//5
				result[row][5] = mCursor.getString(mCursor.getColumnIndex("email"));
				//6
				result[row][6] = mCursor.getString(mCursor.getColumnIndex("pictureURL")).replace("/uploads/","");
				//7
				result[row][7] = "geo2017-" + Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))) + "@chat.example";
				//8  //Status 1
				result[row][8] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("registrationStatus")));
				//9 role ID
				result[row][9] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));
				//10
				result[row][10] = mCursor.getString(mCursor.getColumnIndex("userTags"));
				//Increase
				row++;
			} while (mCursor.moveToNext());
		}

		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		//return object
		return result;
	}


    /**
     * Searches chat contacts across all events. It requires chatDisplay 1 and registrationStatus
     * 1, matches the text case-insensitively against last name, first name or company, and returns
     * 10-slot rows sorted by lastName. Because both usersToEvents and role_user are joined, one
     * user can produce a row for each event and role pair.
     */
    public String[][] getChatContacts (String delegatename) {
	      
         String MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_id INNER JOIN usersToEvents c ON c.userID = a.id WHERE a.ChatDisplay = 1 AND a.registrationStatus = 1 " +
                 "AND (upper(lastName) LIKE upper('%' || ? || '%') OR upper(firstName) LIKE upper('%' || ? || '%') OR UPPER(company) LIKE upper('%' || ? || '%')) " +
                 "ORDER BY a.lastName ASC;";
        
          //Run query
		 Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(delegatename), String.valueOf(delegatename), String.valueOf(delegatename)});
		 
		 //Declare arrays
		String[][] result = null;
		int row = 0;
		int rows = mCursor.getCount();
		int columns = 10;
		// Ten slots in the same layout as the other overload's first ten, except that slot 6 keeps
		// pictureURL unchanged.
		result = new String[rows][columns];
		
		//Open
		if (mCursor.moveToFirst()) {
			
			do {
		
				//0  
				result[row][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
				//1
			    result[row][1] = mCursor.getString(mCursor.getColumnIndex("firstName"));
				//2    
				result[row][2] = mCursor.getString(mCursor.getColumnIndex("lastName"));	
				//3    //Job title
			    result[row][3] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
				//4    //Company
				result[row][4] = mCursor.getString(mCursor.getColumnIndex("company"));	
				//5
				result[row][5] = mCursor.getString(mCursor.getColumnIndex("email"));
				//6
				result[row][6] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));
				//7
			    result[row][7] = "geo2017-"+Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")))+"@chat.example";
				//8  //Status 1
				result[row][8] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("registrationStatus")));
				//9 role ID
				result[row][9] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));
				//Increase
				row++;
			} while (mCursor.moveToNext());
		}  
		
		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
		}
		//return object
		return result;
   
    }    
    
    
    /**
     * Returns the registrationStatus of the user with that id, or 0 when there is none; a user
     * stored with status 1 gives 1.
     */
    public Integer getLogged (Integer bcID) {
	      
         String MY_QUERY = "SELECT * FROM users WHERE id = "+bcID+";";
        
          //Run query
		 Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
		 
		 //Declare result
		Integer result = 0;
		
		//Open
		if (mCursor.moveToFirst()) {
			
			// Each row overwrites result, so if the id matched several rows, the last one would
			// win.
			do {
			 //Status 1
			 result = mCursor.getInt( mCursor.getColumnIndex("registrationStatus"));
	          
	        }  while ( mCursor.moveToNext() );
		}  
		
		//Close mCursor
		if (mCursor != null && !mCursor.isClosed() ) {
				mCursor.close();
		}
		//return object
		return result;

    }    
    
	
	
	
	/////////////////////////////////////////////////////
	 ///// PRE-DOWNLOAD SOURCE FILES ON COLD START
	 ////////////////////////////////////////////////////

	//Image URLs to download in background so they display on first download
    public String[] getUserImages() {
        // Returns every pictureURL in the users table, one entry per user, in no specified order.
        // The array length is exactly the row count, so an empty table gives a zero-length array.
        String MY_QUERY = "SELECT pictureURL FROM users;";
        //Run query
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
        //Declare arrays
        String[] result = new String[mCursor.getCount()];
        int row = 0;
        //Open
        if (mCursor.moveToFirst()) {
            do {
                //Output results
                result[row] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));
                //Index
                row++;
            } while (mCursor.moveToNext());
        }

        //Close mCursor
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }

        //return result
        return result;

    }
    /**
     * Same pattern as getUserImages, over menuItems.itemImage, read as text.
     */
    public String[] getItemImages() {
        String MY_QUERY = "SELECT itemImage FROM menuItems;";
        //Run query
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
        //Declare arrays
        String[] result = new String[mCursor.getCount()];
        int row = 0;
        //Open
        if (mCursor.moveToFirst()) {
            do {
                //Output results
                result[row] = mCursor.getString(mCursor.getColumnIndex("itemImage"));
                //Index
                row++;
            } while (mCursor.moveToNext());
        }

        //Close mCursor
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }

        //return result
        return result;

    }

	/**
	 * Same pattern over every sponsorGraphics.iphone4GraphicURL. Unlike getExhibitors, it keeps
	 * '/uploads/' in place and applies no event or role filter.
	 */
	public String[] getSponsorImages() {
		String MY_QUERY = "SELECT iphone4GraphicURL FROM sponsorGraphics;";
		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
		//Declare arrays
		String[] result = new String[mCursor.getCount()];
		int row = 0;
		//Open
		if (mCursor.moveToFirst()) {
			do {
				//Output results
				result[row] = mCursor.getString(mCursor.getColumnIndex("iphone4GraphicURL"));
				//Index
				row++;
			} while (mCursor.moveToNext());
		}

		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		//return result
		return result;

	}

	/**
	 * Same pattern over every locations.locationImageURL.
	 */
	public String[] getLocationImages() {
		String MY_QUERY = "SELECT locationImageURL FROM locations;";
		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
		//Declare arrays
		String[] result = new String[mCursor.getCount()];
		int row = 0;
		//Open
		if (mCursor.moveToFirst()) {
			do {
				//Output results
				result[row] = mCursor.getString(mCursor.getColumnIndex("locationImageURL"));
				//Index
				row++;
			} while (mCursor.moveToNext());
		}

		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		//return result
		return result;

	}

	/**
	 * Same pattern over locations.locationFloorPlanURL, so together with getLocationImages each
	 * location adds one entry to each array.
	 */
	public String[] getFloorLocationImages() {
		String MY_QUERY = "SELECT locationFloorPlanURL FROM locations;";
		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
		//Declare arrays
		String[] result = new String[mCursor.getCount()];
		int row = 0;
		//Open
		if (mCursor.moveToFirst()) {
			do {
				//Output results
				result[row] = mCursor.getString(mCursor.getColumnIndex("locationFloorPlanURL"));
				//Index
				row++;
			} while (mCursor.moveToNext());
		}

		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		//return result
		return result;

	}

	/**
	 * Same pattern over every pages.pageMainImgURL, the value that getPageText puts in slot 19.
	 */
	public String[] getPageImages() {
		String MY_QUERY = "SELECT pageMainImgURL FROM pages;";
		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
		//Declare arrays
		String[] result = new String[mCursor.getCount()];
		int row = 0;
		//Open
		if (mCursor.moveToFirst()) {
			do {
				//Output results
				result[row] = mCursor.getString(mCursor.getColumnIndex("pageMainImgURL"));
				//Index
				row++;
			} while (mCursor.moveToNext());
		}

		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		//return result
		return result;

	}

	/**
	 * Same pattern over every pages.pageThumbURL.
	 */
	public String[] getPageThumbImages() {
		String MY_QUERY = "SELECT pageThumbURL FROM pages;";
		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
		//Declare arrays
		String[] result = new String[mCursor.getCount()];
		int row = 0;
		//Open
		if (mCursor.moveToFirst()) {
			do {
				//Output results
				result[row] = mCursor.getString(mCursor.getColumnIndex("pageThumbURL"));
				//Index
				row++;
			} while (mCursor.moveToNext());
		}

		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}

		//return result
		return result;

	}


	  //////////////////////////////////
	 /////// SPECIFIC MODULE OPENS
	//////////////////////////////////
	
	
	public String[][] getLocationText (Integer locationID) {
	      
		// Returns one 21-slot row per location with that id, using the same width as getPageText.
		// It fills the description in slot 0, the id in 1, the name in 3, the image in 6 and 12
		// and the floor plan in 19, and sets the other slots to '0' or ''.
		String MY_QUERY = "SELECT * FROM locations WHERE locationID="+locationID+";";

		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
		
		//Declare Arrays
		String[][] result = null;
		int row = 0;
		
		
		//Open
		if (mCursor.moveToFirst()) {
			
			// The array is created only once a first row exists, so an unknown id returns null,
			// not an empty array, and callers must check for null.
			int rows = mCursor.getCount();
			int columns = 21;
			result = new String[rows][columns];
			do {
				//0 Description inc HTML
				result[row][0] = mCursor.getString(mCursor.getColumnIndex("locationDescription"));
				//1 Location ID
				result[row][1]  = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("locationID")));
				//2
				result[row][2] = "0";

				//3 Headline
				result[row][3] = mCursor.getString(mCursor.getColumnIndex("locationName"));

				//4
				result[row][4] = "0";
				//5
				result[row][5] = "0";
				//6 Location Image URL
				result[row][6] = mCursor.getString(mCursor.getColumnIndex("locationImageURL"));

				//7
				result[row][7] = "0";
				//8
				result[row][8] = "0";
				//9
				result[row][9] = "0";
				//10
				result[row][10] = "0";
				//11
				result[row][11] = "0";
				//12 Location Image URL (again)
				result[row][12] = mCursor.getString(mCursor.getColumnIndex("locationImageURL"));
				//13
				result[row][13] = "";

				//14
				result[row][14] = "";
				//15
				result[row][15] = "";
				//16
				result[row][16] = "0";
				//17
				result[row][17] = "";
				//18
				result[row][18]  = "";
				//19 Floor plan URL
				result[row][19] =  mCursor.getString(mCursor.getColumnIndex("locationFloorPlanURL"));
				//20
				result[row][20] = "";
			    row++;
	          
	        }  while ( mCursor.moveToNext() );
		}


        //Close mCursor
        if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
        }
		return result;
	}

   /**
    * Returns the 21-slot page detail for a page id, sorted by session start if several rows share
    * the id. The slots hold content, flags as decimal strings, URLs, session times, the subtitle,
    * pageType, and the page's locationID in slot 20.
    */
   public String[][] getPageText (Integer pageID) {
	      
		String MY_QUERY = "SELECT * FROM pages WHERE pageID="+pageID+" ORDER by sessionTimeStart ASC";

		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
		
		//Declare Arrays
		String[][] result = null;
		int row = 0;
		
		
		//Open
		if (mCursor.moveToFirst()) {
			
			int rows = mCursor.getCount();
			int columns = 21;
			// Created only after moveToFirst succeeds, so an unknown pageID returns null.
			result = new String[rows][columns];
			do {
				//0 Description inc HTML
				result[row][0] = mCursor.getString(mCursor.getColumnIndex("pageContent"));
				//1 Page ID
				result[row][1]  = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
				//2
				result[row][2] = "0";
				//3 Headline
				result[row][3] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
				//4 notes
				result[row][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableNotes")));
				//5 feedback
				result[row][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableFeedback")));
				//6 feedback form URL
				result[row][6] = mCursor.getString(mCursor.getColumnIndex("feedbackFormURL"));
				//7
				result[row][7] = "0";
				//8 voting
				result[row][8] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableVoting")));
				//9  // Can enable / disable
				result[row][9] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableQuestion")));
				//10
				result[row][10] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableQuestion")));
				//11 enable web addon
				result[row][11] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("addWebsite")));
				//12 web add-on url
				result[row][12] = mCursor.getString(mCursor.getColumnIndex("addWebsiteURL"));

				//13  Start time
				result[row][13] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart"));
				//14  Finish time
				result[row][14] = mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish"));
				//15 session / page subtitle
				result[row][15] = mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
				//16
				result[row][16]  = "0";
				//17 Page type
				result[row][17] = mCursor.getString(mCursor.getColumnIndex("pageType"));
				//18   Voting URL (voting page link)
				result[row][18] = mCursor.getString(mCursor.getColumnIndex("votingFormURL"));
				//19  Image link
				result[row][19] = mCursor.getString(mCursor.getColumnIndex("pageMainImgURL"));
				//Location ID
				result[row][20] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("locationID")));
				//Increase
			    row++;
	          
	        }  while ( mCursor.moveToNext() );
		}  
		
		//Close mCursor
		if (mCursor != null && !mCursor.isClosed() ) {
				mCursor.close();
		}


		return result;
    
   }
   
   
	
	   
	/**
	 * Returns detail rows for one user, one per role_user row, 16 slots each. Rows with role_id 4
	 * take aboutMe and the full name, and any other role takes companyDescription and the company
	 * name. Slot 13 holds the role id, which shows which branch filled slots 0 and 3.
	 */
	public String[][] getUserInfo (Integer userID) {
	      
		// userID is concatenated. The unqualified id resolves to users.id, because role_user's
		// column is named user_id.
		String MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_id" +
			" WHERE id = " + userID;
		
		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
		
		//Define array
		String[][] result = null;
		int row = 0;
		
		//Run through
		if (mCursor.moveToFirst()) {
		
			int rows = mCursor.getCount();
			int columns = 16;
			// Created only inside the moveToFirst branch, so an unknown id, or a user with no
			// role_user row, returns null.
			result = new String[rows][columns];
			
			//Loop through
			do {
				
			// 4 is the only role value tested; every other role_id falls through to the else
			// branch.
			if (mCursor.getInt(mCursor.getColumnIndex("role_id")) == 4 ) {	
				//speaker	
				//0 Description inc HTML
				result[row][0] = mCursor.getString(mCursor.getColumnIndex("aboutMe"));
				//1 User ID
				result[row][1]  = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));	
				
				//3 Full name
				result[row][3] = mCursor.getString(mCursor.getColumnIndex("firstName")) + " " + mCursor.getString(mCursor.getColumnIndex("lastName"));				

				} else {
				//Sponsor
				//0 Description inc HTML
				result[row][0] = mCursor.getString(mCursor.getColumnIndex("companyDescription"));
				//1 User ID
				result[row][1]  = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));	
				//3 Company
				result[row][3] = mCursor.getString(mCursor.getColumnIndex("company"));
						
				}	
				
				
				//2
				result[row][2] = "0";
				
				//4 phone number
				result[row][4] = mCursor.getString(mCursor.getColumnIndex("phoneNumber"));
				//5 website
				result[row][5] = mCursor.getString(mCursor.getColumnIndex("website"));
				//6 twitter
				result[row][6] = mCursor.getString(mCursor.getColumnIndex("twitter"));
				//7 facebook
				result[row][7] = mCursor.getString(mCursor.getColumnIndex("facebook"));
				//8 linkedIn
				result[row][8] = mCursor.getString(mCursor.getColumnIndex("linkedIn"));
				//9 tweet handle
				result[row][9] = mCursor.getString(mCursor.getColumnIndex("tweetHandle"));
				//10 - picture
				result[row][10] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));
				//11 - work phone number
				result[row][11]  = mCursor.getString(mCursor.getColumnIndex("workPhoneNumber"));
				//12  Job title
				result[row][12] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
				//13  Role ID
				result[row][13] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));
				//14  Coordinates
				result[row][14]  = Float.toString(mCursor.getFloat(mCursor.getColumnIndex("locationX")));
				//15  Coordinates
				result[row][15]  = Float.toString(mCursor.getFloat(mCursor.getColumnIndex("locationY")));
				//Index
			    row++;
	          
	        }  while ( mCursor.moveToNext() );
		}  
		
		//Close mCursor
		if (mCursor != null && !mCursor.isClosed() ) {
				mCursor.close();
		}
		return result;
     
    
   }
	
	    
    /**
     * Returns abstracts whose type equals orig and whose abstractSearchOne equals searchString
     * exactly, both bound, sorted by title. Each 7-slot row holds title, author, full URL, id,
     * sharing flag, then the URL twice more.
     */
    public String[][] getKey (String orig, String searchString) {
		
         String MY_QUERY = "SELECT * FROM abstracts WHERE abstractType = ? AND abstractSearchOne = ? ORDER BY abstractTitle ASC;";
        
          //Run query
		 Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(orig), String.valueOf(searchString)});

		//Define array
		String[][] result = null ;
		int row = 0;
		int rows = mCursor.getCount();
		int columns = 7;
		result = new String[rows][columns];
		
		//Run through
		if (mCursor.moveToFirst()) {
			
			//Loop through
			do {
		      //0 -  MAIN TITLE
				result[row][0] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
				//1 -  Author
				result[row][1] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
				//2 -  Abstract URL
			    result[row][2] = "https://conference.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
				//3
				result[row][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
				//4
				result[row][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing")));
				// Slots 5 and 6 repeat the URL from slot 2. This layout differs from
				// getFreeSearchAbstracts, where slots 5 and 6 are title and id and slots 0 and 1
				// are swapped.
				result[row][5] = "https://conference.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
				result[row][6] = "https://conference.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
			    //Index results
				row++;			 
			}  while ( mCursor.moveToNext() );
		}
		
		 //Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
		}
		
		return result;
		
    } 



    /**
     * Like getKey, but the title only has to contain searchString, so an empty searchString lists
     * every abstract of type orig that has a non-NULL title.
     */
    public String[][] getAllAbstracts (String orig, String searchString) {
		
         String MY_QUERY = "SELECT * FROM abstracts WHERE abstractType = ? AND abstractTitle LIKE '%' || ? || '%' ORDER BY abstractTitle ASC;";
        
          //Run query
		 Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(orig), String.valueOf(searchString)});
		 
		//Define array
		String[][] result = null ;
		int row = 0;
		int rows = mCursor.getCount();
		int columns = 7;
		result = new String[rows][columns];
		
		//Run through
		if (mCursor.moveToFirst()) {
			
			//Loop through
			do {
			 //0 -  MAIN TITLE
				result[row][0] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
				//1 -  Author
				result[row][1] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
				//2 -  Abstract URL
			    result[row][2] = "https://conference.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
				//3
				result[row][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
				//4
				result[row][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing")));
				result[row][5] = "https://conference.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
				result[row][6] = "https://conference.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));

			    //Index
				row++;
	        }  while ( mCursor.moveToNext() );
		}
		
		//Close mCursor
		if (mCursor != null && !mCursor.isClosed() ) {
				mCursor.close();
		}
		
		return result;
		
    } 
	    
	/**
	 * Returns the abstracts linked to a page as 5-slot rows: id, title, full URL, author and
	 * content. DISTINCT b.* lists an abstract once even if it is linked to the page twice. There
	 * is no ORDER BY, so row order is unspecified.
	 */
	public String[][] getAbstractIDs (Integer pageID) {
		      
		String  MY_QUERY = "SELECT DISTINCT b.* FROM abstractsToPages a INNER JOIN abstracts b ON a.abstractID = b.abstractID WHERE a.pageID = " + pageID + " ;";
		      
		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
		      
		//Declare arrays
		String[][] result = null;
		int row = 0;
		int rows = mCursor.getCount();
		int columns = 5;
		result = new String[rows][columns];
		      
		//Open
		if (mCursor.moveToFirst()) {
			    
		do {
			//0  Abstract ID
			result[row][0] =Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));	
			
				//1
			result[row][1] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
				//2
			result[row][2] = "https://conference.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
			 //3
			result[row][3] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
		 	//4
			result[row][4] = mCursor.getString(mCursor.getColumnIndex("abstractContent"));

			 //Increment
			row++;	 
			} while (mCursor.moveToNext());
		}
		
		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
        }

		return result;
    }
	    

  
    /**
     * Returns the distinct abstractSearchOne values for abstract types containing orig, preceded
     * by a fixed prompt at index 0. The array is one longer than the row count: three keywords
     * give length 4, with the prompt at 0 and the keywords at 1 to 3. No match gives just the
     * prompt.
     */
    public String[] getKeywords(String orig) {
	         
         // LOWER is applied to the pattern. Since SQLite's default LIKE ignores ASCII case, types
         // differing only in case match alike.
         String MY_QUERY = "SELECT DISTINCT abstractSearchOne FROM abstracts WHERE abstractType LIKE LOWER('%' || ? || '%') ORDER BY abstractSearchOne ASC";
         
   		//Run query
   		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(orig)});
   	
   		//Initialise array
   		String[] result =new String[mCursor.getCount() + 1 ];
   		result[0] = "Search by Type";
   		int row = 1;
   		
   		//Loop through
   		
   		if (mCursor.moveToFirst()) {
   			do { 
   			 result[row] = mCursor.getString(mCursor.getColumnIndex("abstractSearchOne"));
   			 row++;
   	        }  while ( mCursor.moveToNext() );
   		}
   		
   		//Close mCursor
   		if (mCursor != null && !mCursor.isClosed()) {
   				mCursor.close();
   		}
   		return result;
   		
       }
    
    
    /**
     * Same shape as getKeywords, listing distinct abstract titles after a title prompt at index 0.
     */
    public String[] getTitle(String orig) {
	         
         String MY_QUERY = "SELECT DISTINCT abstractTitle FROM abstracts WHERE abstractType LIKE LOWER('%' || ? || '%') ORDER BY abstractTitle ASC";
         
   		//Run query
   		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(orig)});
   	
   		//Initialise array
   		String[] result =new String[mCursor.getCount() + 1 ];
   		result[0] = "Search By Title";
   		int row = 1;
   		
   		//Loop through
   		
   		if (mCursor.moveToFirst()) {
   			do { 
   			 result[row] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
   			 row++;           
   	        }  while ( mCursor.moveToNext() );
   		}
   		
   		//Close mCursor
   		if (mCursor != null && !mCursor.isClosed()) {
   				mCursor.close();
   		}
   		return result;
   		
       }
    
    
        
    /**
     * Returns 7-slot rows in the getFreeSearchAbstracts layout: author, title, URL, id, sharing
     * flag, title, and id as text.
     */
    public String[][] getTitle (String title, String orig) {
		     
		// title is compared exactly with abstractTitle, and orig as a substring of abstractType.
		// Rows come in abstractID order.
		String MY_QUERY = "SELECT * FROM abstracts WHERE abstractTitle = ? AND abstractType LIKE LOWER('%' || ? || '%')  ORDER BY abstractID ASC;";
		         
		          //Run query
		 Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(title), String.valueOf(orig)});
				 
		//Declare arrays
		String[][] result = null;
		int row = 0;
		int rows = mCursor.getCount();
		int columns = 7;
		// Empty array, not null, when no abstract has exactly that title.
		result = new String[rows][columns];
				
		//Open
		if (mCursor.moveToFirst()) {
		do {
			//0
			result[row][0] =mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));	
				//1
			result[row][1] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
				//2
			result[row][2] = "https://conference.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
			 //3
			result[row][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
		 	//4
			result[row][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing")));
			 //5
			result[row][5] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
		 	//6
			result[row][6] = mCursor.getString(mCursor.getColumnIndex("abstractID"));

		//Index
			row++;
		  } while (mCursor.moveToNext());
	    }

		 //Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
		}
		
		return result;
		    
    
    } 

    
    
    
    /**
     * Same shape as getKeywords, listing distinct authors after an author prompt at index 0.
     */
    public String[] getAuthors(String orig) {
    	         
             String MY_QUERY = "SELECT DISTINCT abstractAuthor FROM abstracts WHERE abstractType LIKE LOWER('%' || ? || '%') ORDER BY abstractAuthor ASC";
             
       		//Run query
       		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(orig)});
       	
       		//Initialise array
       		String[] result =new String[mCursor.getCount() + 1 ];
       		result[0] = "Search By Author";
       		int row = 1;
       		
       		//Loop through
       		
       		if (mCursor.moveToFirst()) {
       			do { 
       			 result[row] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
       			 row++;
       	        }  while ( mCursor.moveToNext() );
       		}
       		
       		//Close mCursor
       		if (mCursor != null && !mCursor.isClosed()) {
       				mCursor.close();
       		}
       		return result;
       		
           }
        
        
	/**
	 * Returns the abstracts by exactly that author whose type contains orig, in abstractID order,
	 * using the same 7-slot layout as getTitle(String, String).
	 */
	public String[][] getAuthor (String author, String orig) {
			     
			// Unlike getTitle, the type pattern is not passed through LOWER; with SQLite's default
			// LIKE, ASCII case does not change the match either way.
			String MY_QUERY = "SELECT * FROM abstracts WHERE abstractAuthor = ? AND abstractType LIKE '%' || ? || '%' ORDER BY abstractID ASC;";
			         
			          //Run query
			 Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(author), String.valueOf(orig)});
					 
			//Declare arrays
			String[][] result = null;
			int row = 0;
			int rows = mCursor.getCount();
			int columns = 7;
			result = new String[rows][columns];
					
			//Open
			if (mCursor.moveToFirst()) {
			do {
				//0
				result[row][0] =mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));	
					//1
				result[row][1] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
					//2
				result[row][2] = "https://conference.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
				 //3
				result[row][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
			 	//4
				result[row][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing")));
				 //5
				result[row][5] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
			 	//6
				result[row][6] = mCursor.getString(mCursor.getColumnIndex("abstractID"));

			//Index
				row++;
			  } while (mCursor.moveToNext());
		    }

			 //Close mCursor
			if (mCursor != null && !mCursor.isClosed()) {
					mCursor.close();
			}
			
			return result;
			    
	    
	     }         
	
	
	
	  
	   /**
	    * Returns two slots per page: the id as a decimal string and the title. DISTINCT lists a
	    * page once even if the user is linked to it twice, and with no ORDER BY the row order is
	    * unspecified.
	    */
	   public String[][] getSessionIDs (Integer userID) {
	      
		// Lists the pages linked to that user in speakersToPages.
		String  MY_QUERY = "SELECT DISTINCT b.pageID, b.pageTitle FROM speakersToPages a INNER JOIN pages b ON a.pageID = b.pageID WHERE userID = " + userID + " ;";
		
		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
		      
		//Declare arrays
		String[][] result = null;
		int row = 0;
		      
		//Open
		if (mCursor.moveToFirst()) {
			
			// Allocated only after a first row exists, so a user with no linked pages gets null,
			// not an empty array.
			int rows = mCursor.getCount();
			int columns = 2;
			result = new String[rows][columns];
			    
		do {
			//0  Page ID
			result[row][0] =Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));	
			//1  Page title
			result[row][1] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));

			 //Increment
			row++;	 
			} while (mCursor.moveToNext());
		}
		
		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
        }
		
		return result;
		      
    }
	

 
	/**
	 * Returns a page's speakers as 3-slot rows (user id, 'first last' and company), sorted by last
	 * name. DISTINCT over id, names and company removes duplicate links.
	 */
	public String[][] getSpeakerIDs (Integer pageID) {
		      
		String  MY_QUERY = "SELECT DISTINCT a.userID, b.lastName, b.firstName,b.company FROM speakersToPages a" +
				" INNER JOIN users b ON a.userID = b.id " +
				"WHERE pageID = " + pageID + " ORDER BY b.lastName ASC;";
		
		//Run query
	  	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
		      
	  	
	  	//Define array
	  	String[][] result = null;
		      			int row = 0;
		      
		//Check if its loaded
		if (mCursor.moveToFirst()) {
			
			int rows = mCursor.getCount();
			int columns = 3;
			// Null, not an empty array, when the page has no speakers, because the array is made
			// inside the moveToFirst branch.
			result = new String[rows][columns];
	
		do {
			//0  User ID
			result[row][0] =Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userID")));	
	
				//1  Full name
			result[row][1] = mCursor.getString(mCursor.getColumnIndex("firstName")) + " " + mCursor.getString(mCursor.getColumnIndex("lastName"));
				
			//2  Company
			result[row][2] = mCursor.getString(mCursor.getColumnIndex("company"));

			 //Increment
			row++;	 
			} while (mCursor.moveToNext());
			
		}
		
		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
        }
		
		return result;
      				   
    }
	

    
     /**
      * Returns the abstract with that id only if its title or author contains searchString, as
      * 5-slot rows: title, author, full URL, id and content. An empty searchString matches
      * whenever title or author is non-NULL, and a mismatch gives an empty array.
      */
     public String[][] getAbstractID (Integer abstractID, String searchString) {
	      
         String MY_QUERY = "SELECT * FROM abstracts WHERE abstractID = " + abstractID  +  " AND (abstractTitle LIKE '%' || ? || '%' OR abstractAuthor LIKE '%' || ? || '%');";
        
          //Run query
		 Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(searchString), String.valueOf(searchString)});
		 
		//Declare arrays
		String[][] result = null;
		int row = 0;
		int rows = mCursor.getCount();
		int columns = 5;
		result = new String[rows][columns];
	
		 //Open
		if (mCursor.moveToFirst()) {
			
			do {
 
			 //0  MAIN TITLE
			 result[row][0] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
			 //1   
			 result[row][1] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
			 //2
			result[row][2] = "https://conference.example" + mCursor.getString(mCursor.getColumnIndex("internalURL"));
			//3
			result[row][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
			//4
			result[row][4] = mCursor.getString(mCursor.getColumnIndex("abstractContent"));

			 //Iterate
			row++;
			} while (mCursor.moveToNext());
		}
		
		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
        }
		
		return result;
		 
    } 
    
    
	/**
	 * Repoints every menu item that references page origID to page destID: with origID 5 and
	 * destID 9, items that opened page 5 open page 9 in getInfoListing and getChildList. If no
	 * item matches, nothing changes. Both ids are concatenated into the statement, and the change
	 * is written to the file that openDataBase opened.
	 */
	public void updateMenuItemsPageID(Integer origID, Integer destID) {

		String MY_QUERY = "UPDATE menuItems SET pageID = "+destID+" WHERE pageID = "+origID+";";


		//Run query
		myDataBase.execSQL(MY_QUERY);

	}

	/**
	 * Returns the votingFormURL of the page, or "" when no page has that id.
	 */
	public String getVoting(Integer pageID) {
		// The page id is bound as text through String.valueOf, and only the first matching row is
		// read.
		String MY_QUERY = "SELECT votingFormURL FROM pages WHERE pageID = ?;";
		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(pageID)});
		//Declare result
		String result = "";

		//Open
		if (mCursor.moveToFirst()) {
			result = mCursor.getString(mCursor.getColumnIndex("votingFormURL"));
		}

		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		return result;
	}

	/**
	 * Returns the image path of the info image of item id and type, or "" when there is none.
	 * NavigationFull asks with the negated sponsor id and type 3.
	 */
	public String getInfoImage(Integer id, Integer type) {
		// Looks up by the pair of item id and item type, so one itemID can carry different images
		// for different types. Only the first matching row is used.
		String MY_QUERY = "SELECT infoImageURL FROM infoImages WHERE itemID = ? AND itemType = ?;";
		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(id), String.valueOf(type)});
		//Declare result
		String result = "";

		//Open
		if (mCursor.moveToFirst()) {
			result = mCursor.getString(mCursor.getColumnIndex("infoImageURL"));
		}

		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		return result;
	}

	/**
	 * Returns the link of the info image of item id and type, or "" when there is none.
	 */
	public String getLinkImage(Integer id, Integer type) {
		// Same lookup as getInfoImage but returns the link column, so the two calls together give
		// an image and its target for one item.
		String MY_QUERY = "SELECT infoImageLink FROM infoImages WHERE itemID = ? AND itemType = ?;";
		//Run query
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(id), String.valueOf(type)});
		//Declare result
		String result = "";

		//Open
		if (mCursor.moveToFirst()) {
			result = mCursor.getString(mCursor.getColumnIndex("infoImageLink"));
		}

		//Close mCursor
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		return result;
	}

}
