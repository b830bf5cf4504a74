/*
 * Handler with no state. Sending it a message with what set to 1 asks SyncManager for a sync,
 * which starts on the thread of the handler's looper.
 */
package com.dravinex.pdfscanner.activity;

import android.os.Handler;
import android.os.Message;

import com.dravinex.pdfscanner.store.SyncManager;

final class StartSyncHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what == 1 starts a sync; every other message is ignored.
        if (msg.what == 1) {
            SyncManager.startSync();
        }
    }
}
