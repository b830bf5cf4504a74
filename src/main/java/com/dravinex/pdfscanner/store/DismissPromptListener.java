/*
 * Button listener that closes its dialog on any click, ignoring which button was used.
 */
package com.dravinex.pdfscanner.store;

import android.content.DialogInterface;

final class DismissPromptListener implements DialogInterface.OnClickListener {
	DismissPromptListener() {
		super();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
