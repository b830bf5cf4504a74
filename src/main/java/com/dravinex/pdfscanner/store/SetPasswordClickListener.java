/*
 * Saves a new password after checking that both fields hold exactly the same text, then refreshes
 * the settings summaries and closes the dialog.
 */
package com.dravinex.pdfscanner.store;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.util.SessionPrefs;

final class SetPasswordClickListener implements DialogInterface.OnClickListener {
	private EditText passwordField;
	private EditText confirmField;
	private Context context;
	
	SetPasswordClickListener(EditText passwordField, EditText confirmField,
			Context context) {
		super();
		this.passwordField = passwordField;
		this.confirmField = confirmField;
		this.context = context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String password = passwordField.getText().toString();
    	String confirm = confirmField.getText().toString();
    	// Compared without trimming, so a trailing space in one field counts as a mismatch, while
    	// two empty fields count as a match; on a mismatch the toast shows and the dialog stays
    	// open.
    	if(!password.equals(confirm)) {
    		Toast.makeText(context, R.string.INFO_PASSDONTMATCH, Toast.LENGTH_LONG).show();
    	} else {
    		EasyTracker.getTracker().sendEvent("ui_action", "settings_action", "set_password", 0L);
    		SessionPrefs.setPassword(passwordField.getText().toString());
    		NotificationController.getInstance().refreshSettings();
    		dialog.dismiss();
    	}
	}
}
