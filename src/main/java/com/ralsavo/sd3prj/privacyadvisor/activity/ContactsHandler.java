/*
 * Handler that reacts to the activity's done message: when msg.what equals the activity's
 * doneWhat, it hides the progress indicator and binds the list adapter.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.os.Handler;
import android.os.Message;

import com.ralsavo.sd3prj.privacyadvisor.util.PrivacyUtils;

class ContactsHandler extends Handler
{
    final ContactsListActivity activity;

    ContactsHandler(ContactsListActivity activity)
    {
        this.activity = activity;
    };

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == activity.doneWhat) 
        {
            // The progress is dismissed before the adapter is bound; all other messages go only to
            // the base handler.
            PrivacyUtils.dismissProgress(activity);
            activity.bindAdapter();
        }
        
        super.handleMessage(msg);
    }
}
