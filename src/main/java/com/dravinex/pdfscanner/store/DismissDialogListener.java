/*
 * Click listener for a dialog button that does nothing but close the dialog.
 */
package com.dravinex.pdfscanner.store;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	DismissDialogListener() {
		super();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
