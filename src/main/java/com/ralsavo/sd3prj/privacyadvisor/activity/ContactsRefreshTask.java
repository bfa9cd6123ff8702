/*
 * Runnable that reloads the activity's contacts and then marks the blacklisted ones, in that
 * order.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

class ContactsRefreshTask implements Runnable
{
    final ContactsListActivity activity;

    ContactsRefreshTask(ContactsListActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.loadContacts();
        activity.markBlacklisted();
    }
}
