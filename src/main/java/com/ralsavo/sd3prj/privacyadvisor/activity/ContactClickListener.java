/*
 * Opens the system contact viewer for a tapped list row. The row's map in the activity's contacts
 * list supplies an "_ID" string, which is parsed and appended to the contacts content URI and sent
 * as an ACTION_VIEW intent.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class ContactClickListener implements AdapterView.OnItemClickListener
{
    final ContactsListActivity activity;

    ContactClickListener(ContactsListActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Assemble the Uri of Contact
        Uri uri = ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, Integer
                        .parseInt((String) ((HashMap) activity.contacts.get(position))
                                .get("_ID")));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
