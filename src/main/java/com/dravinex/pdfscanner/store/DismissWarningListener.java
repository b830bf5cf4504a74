/*
 * On a click, dismisses the dialog that sent it; the button index plays no part.
 */
package com.dravinex.pdfscanner.store;

import android.content.DialogInterface;

final class DismissWarningListener implements DialogInterface.OnClickListener {
	DismissWarningListener() {
		super();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
