/*
 * Finishes the held activity when the dialog button is clicked; it makes no dismiss call on the
 * dialog.
 */
package com.dravinex.pdfscanner.store;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
	private Activity activity;
	
	FinishActivityListener(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
