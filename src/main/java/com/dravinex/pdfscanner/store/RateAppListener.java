/*
 * Listener with no state; it looks up the activity from the NotificationController singleton at
 * click time, not when the listener is made.
 */
package com.dravinex.pdfscanner.store;

import android.content.DialogInterface;

/**
 * Any button runs Actions.rateApp with the activity NotificationController currently holds.
 */
final class RateAppListener implements DialogInterface.OnClickListener {
	RateAppListener() {
		super();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Actions.rateApp(NotificationController.getInstance().getActivity());
	}
}
