/*
 * Dismisses the clicked dialog and does nothing else, whichever button index is passed.
 */
package com.dravinex.pdfscanner.store;

import android.content.DialogInterface;

final class DismissNoopListener implements DialogInterface.OnClickListener {
	DismissNoopListener() {
		super();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
