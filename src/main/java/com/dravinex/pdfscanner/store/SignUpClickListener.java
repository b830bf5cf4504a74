/*
 * Validates sign-up input and, when both checks pass, closes the dialog and asks CloudService to
 * create the account, reporting to Actions.changeHandler.
 */
package com.dravinex.pdfscanner.store;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.util.CloudService;

import java.util.regex.Pattern;

final class SignUpClickListener implements View.OnClickListener {
	private EditText emailField;
	private EditText passwordField;
	private EditText confirmField;
	private Context context;
	private AlertDialog dialog;
	
	SignUpClickListener(EditText emailField, EditText passwordField,
			EditText confirmField, Context context, AlertDialog dialog) {
		super();
		this.emailField = emailField;
		this.passwordField = passwordField;
		this.confirmField = confirmField;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		String email = emailField.getText().toString();
		String password = passwordField.getText().toString();
		String confirm = confirmField.getText().toString();
		Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
		if(!pattern.matcher(email).matches()) {
			Toast.makeText(context, R.string.INFO_CORRECT_EMAIL, Toast.LENGTH_SHORT).show();
		} else {
		    if(!password.equals(confirm)) {
		    	Toast.makeText(context, R.string.INFO_PASSDONTMATCH, Toast.LENGTH_SHORT).show();
		    } else {
		    	dialog.dismiss();
		    	CloudService.createAccount(email, password, Actions.changeHandler);
		    }
		}
	}
}
