/*
 * Keeps a dialog's positive button enabled only while the watched field holds non-blank text,
 * checked after each edit; the other two callbacks are empty.
 */
package com.dravinex.pdfscanner.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class RequiredTextWatcher implements TextWatcher {
	private EditText field;
	private AlertDialog dialog;
	
	RequiredTextWatcher(EditText field, AlertDialog dialog) {
		super();
		this.field = field;
		this.dialog = dialog;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Reads the field itself rather than the passed Editable and trims it, so typing only
		// spaces still disables the button.
		String value = field.getText().toString().trim();
    	dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(value.length() != 0);
	}
}
