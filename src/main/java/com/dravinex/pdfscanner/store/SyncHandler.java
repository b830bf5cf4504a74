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
            Long serverSize = Long.parseLong(msg.obj.toString().split("-")[1]);

            /** Update document data. */
            new StringBuilder().append("End synching -> ")
                    .append(document.getFileName());
            document.setSortOrder(3);
            document.setLastPage(serverSize);
        } else {
            /** On error update the status. */
            document.setSortOrder(4);
            new StringBuilder().append("Error synching -> ")
                    .append(document.getFileName());
            if (msg.obj.toString().equals("FNF")) {
                ScannedDocument missing = document;
            }
        }

        /** Remove document from the queue. */
        SyncManager.queue.remove(document);
        // The document leaves the queue whatever the outcome, so a failed one is not retried in
        // this run.
        NotificationController.getInstance().removeDocumentAndRefresh(document);

        /** If we have pending files, continue loading them. */
        if (SyncManager.queue.size() > 0) {
            SyncManager.syncNextDocument();
        } else {
            SyncManager.pendingCount = 0;
        }

        NotificationController.getInstance().clearIdleNotifications();
    }
}
