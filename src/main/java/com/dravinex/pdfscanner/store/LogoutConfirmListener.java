package com.dravinex.pdfscanner.store;

import android.content.DialogInterface;

/**
 * Any button runs Actions.rateApp with the activity NotificationController currently holds.
 */
final class LogoutConfirmListener implements DialogInterface.OnClickListener {
	LogoutConfirmListener() {
		super();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Actions.rateApp(NotificationController.getInstance().getActivity());
	}
}
