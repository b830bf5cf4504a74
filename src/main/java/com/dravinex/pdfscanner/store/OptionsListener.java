/*
 * Routes a list choice: index 0 opens the login dialog, 1 the sign-up dialog, and other indexes do
 * nothing; the dialog is not dismissed here.
 */
package com.dravinex.pdfscanner.store;

import android.content.Context;
import android.content.DialogInterface;

final class OptionsListener implements DialogInterface.OnClickListener {
	private Context context;
	
	OptionsListener(Context context) {
		super();
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			Actions.showLoginDialog(context);
			break;
		case 1:
			Actions.showSignUpDialog(context);
			break;
		default:
			break;
		}
	}
}
