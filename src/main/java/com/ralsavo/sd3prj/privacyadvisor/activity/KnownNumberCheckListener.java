/*
 * Mirrors the only-known-numbers check box of CallBlockerActivity into the
 * is_only_pass_know_number preference on every change.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.widget.CompoundButton;

/**
 * <h1>KnownNumberCheckListener</h1><code><b>
 *              "is_only_pass_know_number" checked listener.</b></code>
 * <p>
 * 
 * </p>
 * 
 * 
 * <i>Store preferences when the only_know_number checkbox is clicked.
 *                                                                    </i>
 */
class KnownNumberCheckListener implements CompoundButton.OnCheckedChangeListener{
	/**
	 * Shares the activity's editor with HideNumberCheckListener, so each commit writes whatever
	 * that one editor holds.
	 */
	final CallBlockerActivity callBlocker;
	KnownNumberCheckListener(CallBlockerActivity blocker){
		super();
		callBlocker=blocker;
	}
	/**
	 * Stored as the strings "true"/"false" because PhoneCallReceiver compares with equals("true").
	 * It is committed immediately so the next incoming call sees the new value.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
		if(isChecked){
			callBlocker.preferencesEditor.putString("is_only_pass_know_number", "true");
			callBlocker.preferencesEditor.commit();
		}
		else if(isChecked==false){
			callBlocker.preferencesEditor.putString("is_only_pass_know_number", "false");
			callBlocker.preferencesEditor.commit();
		}
	}
}
