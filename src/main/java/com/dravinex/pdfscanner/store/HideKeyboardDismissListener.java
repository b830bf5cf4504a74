/*
 * Hides the soft keyboard for the held text field through Actions, then dismisses the dialog the
 * clicked button belongs to.
 */
package com.dravinex.pdfscanner.store;

import android.content.DialogInterface;
import android.widget.EditText;

final class HideKeyboardDismissListener implements DialogInterface.OnClickListener {
	private EditText field;

	HideKeyboardDismissListener(EditText field) {
		super();
		this.field = field;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Actions.hideKeyboard(field);
		dialog.dismiss();
	}
}
