/*
 * Shows and edits the call blocker's black list, kept in three tables: blacklisted contacts,
 * numbers typed in by hand, and numbers picked from the call log. onCreate shows a progress dialog
 * and runs BlackListLoader on a new thread. loadEntries reads the three tables into one flat
 * entries list, with a header row before each non-empty section, and removeDeletedContacts prunes
 * contacts that no longer exist. It then messages BlackListHandler, which on the UI thread
 * dismisses the progress and calls refreshList. The section counts, headers included, let
 * onClickDelete and BlackListItemClickListener tell sections apart by position.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.util.AppDatabaseHelper;
import com.ralsavo.sd3prj.privacyadvisor.util.PrivacyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * <h1>SetBlackListActivity</h1><code><b>
 *              The black list settings of Call Blocker module.</b></code>
 * <p>
 * 
 * </p>
 * 
 * 
 * <i>This class handles the GUI operation of the black list, contains
 *  an individual thread, a Runnable Loader and a Handler.                                </i>
 * 
 * @see BlackListLoader
 * @see BlackListHandler
 */
public class SetBlackListActivity extends FragmentActivity {
	private ListView listView;
	List entries;
	private ActionBar actionBar;
	/**
	 * loadedMessage is the message code that removeDeletedContacts sends and BlackListHandler
	 * checks. Each count is a section's row total plus one for its header, or zero for an empty
	 * section. For example, 2 contacts, 1 typed number and no call-log picks give header, c1, c2,
	 * header, n1, with blockedCount 3 and enterNumCount 2.
	 */
	int loadedMessage=1, blockedCount=0, enterNumCount=0;
	private int callLogCount=0;
    
    private String enterNumTitle,limitMessage,fromWhereTitle,fromContactLabel,fromEnterNumLabel,okayLabel;
    private String cancelLabel,warningTitle,fromCallLogLabel;
    Dialog addDialog=null,enterNumDialog=null;
    private Dialog dialog=null;
    
	/**
	 * Built while the activity is constructed on the main thread, so its messages are handled
	 * there even when sent from the loader thread.
	 */
	Handler handler=new BlackListHandler(this);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black_list);
        fromWhereTitle=getResources().getString(R.string.from_where);
        fromContactLabel=getResources().getString(R.string.from_contact);
        fromEnterNumLabel=getResources().getString(R.string.from_enter_num);
        enterNumTitle=getResources().getString(R.string.enter_num_title);
        limitMessage=getResources().getString(R.string.limit_50);
        okayLabel=getResources().getString(R.string.okay);
        cancelLabel=getResources().getString(R.string.cancel);
        warningTitle=getResources().getString(R.string.warning);
        fromCallLogLabel=getResources().getString(R.string.from_calllog);
        actionBar=getActionBar();
        actionBar.setIcon(getResources().getDrawable(R.drawable.ic_actionbar));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        listView=(ListView)findViewById(R.id.black_white_list);
    	// The progress dialog goes up before the loader starts, so it is already showing when the
    	// handler dismisses it.
    	PrivacyUtils.showProgress(this,getString(R.string.loading));
    	new Thread(new BlackListLoader(this)).start();
    }
    
    @Override
	protected void onStop(){
    	super.onStop();
		// showDialog sets the private showing flag first, so the dismiss that follows takes effect
		// even if hideDialog had cleared that flag.
		if(addDialog!=null){
			showDialog(addDialog);
			addDialog.dismiss();
			addDialog=null;
		}
		if(enterNumDialog!=null){
			showDialog(enterNumDialog);
			enterNumDialog.dismiss();
			enterNumDialog=null;
		}
		if(dialog!=null){
			dialog.dismiss();
			dialog=null;
		}
		PrivacyUtils.dismissProgress(this);
		PrivacyUtils.bringHomeIfForeign(this);
    }
    
    /**
     * Builds a fresh adapter over the current entries, plus a click listener that opens a contact
     * only for rows in the contacts section. It touches views, so it must run on the UI thread.
     */
    final void refreshList(){
    	listView.setAdapter(new PhoneListAdapter(this, this, entries));
    	listView.setOnItemClickListener(new BlackListItemClickListener(this));
    }
    /**
     * Remove deleted contacts from database, check contacts individually if the id in entries
     * is identical to id from cursor, if not identical, this id is deleted, otherwise, replace
     * an existing photo with the newest photo URI of the contact.
     * 
     * */
    private void removeDeletedContacts(){
    	AppDatabaseHelper db=new AppDatabaseHelper(SetBlackListActivity.this);
    	SQLiteDatabase database=db.getWritableDatabase();
    	
    	//load all contacts into array
    	String[] projection={ContactsContract.Contacts.LOOKUP_KEY,ContactsContract.Contacts._ID};
    	Cursor contactsCursor=getContentResolver().
    			query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, null);
    	// All contacts' lookup keys and IDs are copied into memory once, so each blacklisted entry
    	// is checked by scanning this array instead of querying again.
    	String[][] contacts=new String[contactsCursor.getCount()][2];
    	for(int i=0;i<contacts.length;i++){
    		contactsCursor.moveToPosition(i);
    		contacts[i][0]=contactsCursor.getString(0);
    		contacts[i][1]=contactsCursor.getString(1);
    	}
    	//check contacts
    	for(int i=1;i<blockedCount;i++){
    		// Starts at 1 because index 0 is the contacts header whenever this section has rows.
    		// blockedCount includes that header, so the loop covers exactly the contact rows.
    		boolean unDeleted=false;
    		for(int j=0;j<contacts.length;j++){
    			if(((String)((HashMap)entries.get(i)).get("ID")).equals(contacts[j][0])){
    				// A stored photo value that is null or "0" is left as it is. Any other value
    				// is replaced by the photo URI built from the contact's current _ID.
    				if(((HashMap)entries.get(i)).get("PHOTO")!=null&&!((String)((HashMap)entries.get(i)).get("PHOTO")).equals("0")){
    					Uri matchUri=ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contacts[j][1]));
        				Uri photoUri=Uri.withAppendedPath(matchUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        				HashMap<String, String> map=new HashMap<String,String>();
    					map.put("ID", (String)((HashMap)entries.get(i)).get("ID"));
    					map.put("DISPLAY_NAME", (String)((HashMap)entries.get(i)).get("DISPLAY_NAME"));
    					map.put("PHOTO", photoUri.toString());
    					entries.set(i, map);
    				}
    				unDeleted=true;
    				break;
    			}
    		}
    		if(!unDeleted){
    			//Here, delete database entry of tbblacklist directly, instead of database.delete("tbblacklist", null, null).
    			database.delete("tbblacklist", "phone_id=?", new String[]{(String)((HashMap)entries.get(i)).get("ID")});
    			// After a removal the later entries shift down one place. blockedCount shrinks to
    			// keep the loop inside the contacts section, and i steps back to revisit the index
    			// that now holds the next entry.
    			entries.remove(i);
    			blockedCount--;
    			i--;
    		}
    	}
    	contactsCursor.close();
		database.close();
		// checkedItems is rebuilt at the new entries size with nothing checked, since the removals
		// above may have shortened the list.
		checkedItems=new boolean[entries.size()];
		Arrays.fill(checkedItems, false);
    	/**
    	 * Return from worker thread, dismiss progress dialog.
    	*/
    	Message msg=new Message();
    	// This message hands control from the loader thread back to BlackListHandler on the UI
    	// thread.
    	msg.what=loadedMessage;
    	handler.sendMessage(msg);
    }
    
    final void loadEntries() {
    	// entries is replaced on each load. The sections are read in a fixed order (contacts,
    	// typed-in numbers, then call-log picks), and the section counts rely on that order.
    	entries=new ArrayList();
    	AppDatabaseHelper db=new AppDatabaseHelper(SetBlackListActivity.this);
    	SQLiteDatabase database=db.getWritableDatabase();
    	String[] columns=new String[]{"phone_id","display_name","photo_id"};
    	
    	///////////load contact list
    	Cursor cursor=database.query("tbblacklist", columns, null, null, null, null, null, null);
    	blockedCount=cursor.getCount();
    	// A header map holding only CATEGORY goes before a non-empty section, and the count grows
    	// by one to include it. An empty section adds no header and keeps a count of zero.
    	if(cursor.getCount()>0){
    		HashMap<String,String> tempMap0=new HashMap<String,String>();
    		tempMap0.put("CATEGORY",getResources().getString(R.string.contact_list));
    		entries.add(tempMap0);
    		blockedCount++;
    	}
    	for(int i=0;i<cursor.getCount();i++){
    		cursor.moveToPosition(i);
    		HashMap<String, String> tempMap = new HashMap<String,String>();
    		tempMap.put("ID",cursor.getString(0));
    		tempMap.put("DISPLAY_NAME",cursor.getString(1));
    		tempMap.put("PHOTO",cursor.getString(2));
    		entries.add(tempMap);
    	}
    	cursor.close();
    	
    	///////////load entered list
    	Cursor enterNumCursor=database.query("tbblacklist_enternum", 
    			new String[]{"id","display_name","phone_number"}, null, null, null, null, null, null);
    	enterNumCount=enterNumCursor.getCount();
    	if(enterNumCursor.getCount()>0){
    		HashMap<String,String> tempNumMap0=new HashMap<String,String>();
    		tempNumMap0.put("CATEGORY",getResources().getString(R.string.enternum_list));
    		entries.add(tempNumMap0);
    		enterNumCount++;
    	}
    	for(int i=0;i<enterNumCursor.getCount();i++){
    		enterNumCursor.moveToPosition(i);
    		HashMap<String, String> tempMap = new HashMap<String,String>();
    		tempMap.put("ID",enterNumCursor.getString(0));
    		tempMap.put("DISPLAY_NAME",enterNumCursor.getString(1));
    		tempMap.put("PHONE_NUMBER",enterNumCursor.getString(2));
    		entries.add(tempMap);
    	}
    	enterNumCursor.close();
    	
    	/////////////load callLog list
    	Cursor callLogCursor=database.query("tbblacklist_calllog", 
    			new String[]{"calllog_id","display_name","phone_number"}, null, null, null, null, null, null);
    	callLogCount=callLogCursor.getCount();
    	if(callLogCursor.getCount()>0){
    		HashMap<String,String> tempNumMap0=new HashMap<String,String>();
    		tempNumMap0.put("CATEGORY",getResources().getString(R.string.calllog_list));
    		entries.add(tempNumMap0);
    		callLogCount++;
    	}
    	for(int i=0;i<callLogCursor.getCount();i++){
    		callLogCursor.moveToPosition(i);
    		HashMap<String, String> tempMap = new HashMap<String,String>();
    		tempMap.put("ID",callLogCursor.getString(0));
    		tempMap.put("DISPLAY_NAME",callLogCursor.getString(1));
    		tempMap.put("PHONE_NUMBER",callLogCursor.getString(2));
    		entries.add(tempMap);
    	}
    	callLogCursor.close();
    	database.close();
		// Pruning runs last, on the same thread as the load, and ends by messaging the handler.
		removeDeletedContacts();
	}
	
	boolean[] checkedItems;
	
	/**
	 * Show the dialog for entering a name and number to block.
	 * */
    final void showEnterNumberDialog(){
    	AlertDialog.Builder builder=new AlertDialog.Builder(this);    	
    	LayoutInflater inflater = LayoutInflater.from(this);
    	View view = inflater.inflate(R.layout.enter_black_num_dialog, null);
    	final EditText editName=(EditText)view.findViewById(R.id.txt_display_name);
    	final EditText editNum=(EditText)view.findViewById(R.id.txt_phone_num);
    	final TextView nameHint=(TextView)view.findViewById(R.id.name_hint);
    	final TextView phoneHint=(TextView)view.findViewById(R.id.phone_hint);
    	builder.setTitle(enterNumTitle);
    	builder.setView(view);
    	// The two buttons go to BlackListAddListener and BlackListCancelListener; the add listener
    	// receives both edit fields and both hint views.
    	builder.setPositiveButton(okayLabel, new BlackListAddListener(this,editName,editNum,nameHint,phoneHint));
    	builder.setNegativeButton(cancelLabel, new BlackListCancelListener(this));
    	
    	enterNumDialog=builder.show();
    }
    // Clears the dialog's private mShowing flag through reflection.
    void hideDialog(DialogInterface dialog){
    	// The field is looked up on the superclass of the dialog's runtime class. If that class
    	// does not declare mShowing, the exception is printed and nothing changes.
    	try {
			java.lang.reflect.Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    // Sets the dialog's private mShowing flag through reflection.
    void showDialog(DialogInterface dialog){
    	// Same superclass lookup as hideDialog, but the flag is set to true.
    	try {
			java.lang.reflect.Field field=
					dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	public void onClickAdd(View v){
    	String[] items={fromContactLabel,fromEnterNumLabel,fromCallLogLabel};
    	AlertDialog.Builder builder=new AlertDialog.Builder(this);
    	BlackListOptionListener listener=new BlackListOptionListener(this);
		builder.setTitle(fromWhereTitle);
    	builder.setItems(items,listener);
    	// The choices are contacts, a typed number and the call log, in that index order, and
    	// BlackListOptionListener handles the chosen index. The shown dialog is kept so onStop can
    	// dismiss it.
    	addDialog=builder.show();
    }
    /**
     * Delete the selected entries.
     * 
     * @param v does not care.
     *        
     * */
    public void onClickDelete(View v){
    	AppDatabaseHelper db=new AppDatabaseHelper(SetBlackListActivity.this);
		SQLiteDatabase database=db.getWritableDatabase();
		ContentValues values=new ContentValues();
		// Deletion works by rewriting: each table is emptied, then refilled with its section's
		// rows that are neither checked nor headers, and finally everything is reloaded.
		database.delete("tbblacklist", null, null);
		// Positions 0 to blockedCount-1 are the contacts section, the next enterNumCount positions
		// are the typed-in numbers, and the rest up to checkedItems.length are the call-log picks.
		// With counts of 3 and 2, these are 0-2, 3-4 and 5 onward.
		for(int i=0;i<blockedCount;i++){
			if(!checkedItems[i]&&((HashMap)entries.get(i)).get("CATEGORY")==null){
				values.put("phone_id", (String)((HashMap)entries.get(i)).get("ID"));
				values.put("display_name", (String)((HashMap)entries.get(i)).get("DISPLAY_NAME"));
				values.put("photo_id", (String)((HashMap)entries.get(i)).get("PHOTO"));
				database.insert("tbblacklist", null, values);
			}
		}
		database.delete("tbblacklist_enternum", null, null);
		// One ContentValues is reused. Within a loop, each put overwrites the previous row's
		// value, and clearing between tables stops columns such as phone_id and photo_id from
		// being carried into the next table's inserts.
		values.clear();
		for(int i=blockedCount;i<blockedCount+enterNumCount;i++){
			if(!checkedItems[i]&&((HashMap)entries.get(i)).get("CATEGORY")==null){
				values.put("display_name", (String)((HashMap)entries.get(i)).get("DISPLAY_NAME"));
				values.put("phone_number", (String)((HashMap)entries.get(i)).get("PHONE_NUMBER"));
				database.insert("tbblacklist_enternum", null, values);
			}
		}
		database.delete("tbblacklist_calllog", null, null);
		values.clear();
		for(int i=blockedCount+enterNumCount;i<checkedItems.length;i++){
			if(!checkedItems[i]&&((HashMap)entries.get(i)).get("CATEGORY")==null){
				values.put("calllog_id", (String)((HashMap)entries.get(i)).get("ID"));
				values.put("display_name", (String)((HashMap)entries.get(i)).get("DISPLAY_NAME"));
				values.put("phone_number", (String)((HashMap)entries.get(i)).get("PHONE_NUMBER"));
				database.insert("tbblacklist_calllog", null, values);
			}
		}
		database.close();
		// The reload runs on the UI thread and ends with a handler message, so the list is
		// refreshed here and again when that message arrives.
		loadEntries();
		refreshList();
    }
    public void onClickSelectAll(View v){
    	// Marks every row as checked, headers included. onClickDelete skips headers, so they are
    	// never written back.
    	Arrays.fill(checkedItems, true);
    	refreshList();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish(); // Go "back".
                handled = true;
                break;
            }
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
	}
}
