/*
 * Checks the typed password against the stored one: a match just closes the dialog, while a
 * mismatch shows a warning, closes the dialog and finishes the activity.
 */
package com.dravinex.pdfscanner.store;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.util.SessionPrefs;

final class CheckPasswordListener implements DialogInterface.OnClickListener {
	private EditText passwordField;
	private Activity activity;
	
	CheckPasswordListener(EditText passwordField, Activity activity) {
		super();
		this.passwordField = passwordField;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(passwordField.getText().toString().equals(SessionPrefs.getPassword())) {
			dialog.dismiss();
		} else {
			Toast.makeText(activity, R.string.INFO_WRONG_PASS, Toast.LENGTH_LONG).show();
			dialog.dismiss();
			activity.finish();
		}
		// Runs on both paths, so the keyboard is hidden after a match and also after the activity
		// is told to finish.
		Actions.hideKeyboard(passwordField);
	}
}
