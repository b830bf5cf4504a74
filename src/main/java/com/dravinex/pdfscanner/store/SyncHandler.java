package com.dravinex.pdfscanner.store;

import android.os.Handler;
import android.os.Message;

import com.dravinex.pdfscanner.model.ScannedDocument;

/**
 * Handles the reply to one CloudService.sync call for the document it was built with, then
 * advances the queue.
 */
final class SyncHandler extends Handler {
    private ScannedDocument document;

    SyncHandler(ScannedDocument document) {
        this.document = document;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        /** Get message. */
        if (msg.what == 0) {
            // On success, obj's text must contain '-'. The part after the first '-' is parsed as a
            // long, e.g. "ok-2048" gives 2048 and "a-12-3" gives 12.
            long remoteId = Long.parseLong(msg.obj.toString().split("-")[1]);

            /** Update document data. */
            document.setSyncStatus(3);
            document.setRemoteId(remoteId);
        } else {
            /** On error update the status. */
            document.setSyncStatus(4);
        }

        /** Remove document from the queue. */
        SyncManager.queue.remove(document);
        // The document leaves the queue whatever the outcome, so a failed one is not retried in
        // this run.
        NotificationController.getInstance().saveDocumentAndRefresh(document);

        /** If we have pending files, continue loading them. */
        if (SyncManager.queue.size() > 0) {
            SyncManager.syncNextDocument();
        } else {
            SyncManager.pendingCount = 0;
        }

        NotificationController.getInstance().clearIdleNotifications();
    }
}
