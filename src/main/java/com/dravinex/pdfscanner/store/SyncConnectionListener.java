/*
 * Starts a login from the dialog's email and password fields once the device reports a connection.
 */
package com.dravinex.pdfscanner.store;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.util.LoginHelper;

final class SyncConnectionListener implements DialogInterface.OnClickListener {
	private Context context;
	private EditText emailField;
	private EditText passwordField;
	
	SyncConnectionListener(Context context, EditText emailField, EditText passwordField) {
		super();
		this.context = context;
		this.emailField = emailField;
		this.passwordField = passwordField;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// When offline, a toast is shown and nothing else happens; when online with a blank field,
		// nothing happens at all.
		if (!android.support.v4.content.AppUtils.isConnected(context)) {
			Toast.makeText(context, R.string.INFO_NOINTERNET, Toast.LENGTH_LONG).show();
		} else {
			// Blankness is judged on trimmed text, but LoginHelper receives the untrimmed values.
			if (emailField.getText().toString().trim().length() > 0
					&& passwordField.getText().toString().trim().length() > 0) {
				LoginHelper.login(emailField.getText().toString(), passwordField.getText().toString(), Actions.loginHandler);
			}
		}
	}
}
