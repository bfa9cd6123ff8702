package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

import com.ralsavo.sd3prj.privacyadvisor.util.AppDatabaseHelper;

import java.util.HashMap;

/**
 * <h1>BlackListItemClickListener</h1><code><b>
 *              An implementation of OnItemClickListener, works with the ListView of 
 *              SetBlackListActivity which displays the black list.</b></code>
 * <p>
 * 
 * </p>
 * 
 * <i>This listener will be set to the ListView in function "refreshList()" of SetBlackListActivity,
 * Once an item in the ListView is clicked, the appropriate method will be invoked, a new Intent is 
 * constructed and a corresponding entry in Contact Book will be displayed.</i>
 * 
 * @see SetBlackListActivity
 */
class BlackListItemClickListener implements AdapterView.OnItemClickListener{
	final SetBlackListActivity activity;
	BlackListItemClickListener(SetBlackListActivity a){
		super();
		activity=a;
	}
	public void onItemClick(AdapterView parent, View view, int position, long id){
    	// Only rows of the contacts section (indices below blockedCount) open a contact. Their ID
    	// is a lookup key, which is resolved to the contact _ID needed for the view URI.
    	if (position<activity.blockedCount) {
			//Looks for row with  "lookup" column equals to the passed lookup key.
			AppDatabaseHelper db=new AppDatabaseHelper(activity);
	    	SQLiteDatabase database=db.getWritableDatabase();
	    	String[] projection={ContactsContract.Contacts._ID};
	    	Cursor cursor=activity.getContentResolver().
	    			query(ContactsContract.Contacts.CONTENT_URI, projection, ContactsContract.Contacts.LOOKUP_KEY+"=?", 
	    					new String[]{(String)((HashMap)activity.entries.get(position)).get("ID")}, null);
	    	// The first contact with that lookup key is used. A contact deleted since the list was
	    	// loaded opens nothing.
	    	if (!cursor.moveToFirst()) {
	    		cursor.close();
	    		database.close();
	    		return;
	    	}
	    	Uri uri=ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,Integer.parseInt(cursor.getString(0)));

	    	Intent intent=new Intent(Intent.ACTION_VIEW,uri);
	    	cursor.close();
	    	database.close();
	    	activity.startActivity(intent);
    	}
    }
}
