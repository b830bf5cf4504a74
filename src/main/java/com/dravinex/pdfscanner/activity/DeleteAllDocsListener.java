/*
 * Dialog click handler that runs Actions.deleteMarkedDocuments and then logs a delete_all_docs
 * settings event, whichever button fired it.
 */
package com.dravinex.pdfscanner.activity;

import android.content.DialogInterface;

import com.google.analytics.tracking.android.EasyTracker;
import com.dravinex.pdfscanner.store.Actions;

final class DeleteAllDocsListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Actions.deleteMarkedDocuments();
        EasyTracker.getTracker().sendEvent("ui_action", "settings_action", "delete_all_docs", 0L);
    }

}
