/*
 * Closes the dialog when its button is pressed, with no other effect.
 */
package com.dravinex.pdfscanner.store;

import android.content.DialogInterface;

final class DismissInfoListener implements DialogInterface.OnClickListener {
	DismissInfoListener() {
		super();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
