package com.dravinex.pdfscanner.store;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dravinex.pdfscanner.model.ScannedDocument;
import com.dravinex.pdfscanner.util.CloudService;
import com.dravinex.pdfscanner.util.SessionPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Synchronication service Controller for cloud synching.
 * 
 */
public final class SyncManager {

    /** List of documents to Sync. */
    static List queue = new ArrayList();
    private static List docTemp = new ArrayList();
    /** Number of ScannedDocuments in the queue. */
    static int pendingCount = 0;

    public static int getPendingCount() {
        return pendingCount;
    }

    /**
     * Sync process - Start and load all pending files.
     * 
     */
    public static void startSync() {
        /** Start only is we have a logged in account. */
        if (SessionPrefs.isLoggedIn()) {
            // Preferences are reached through the activity held by NotificationController, so that
            // activity must be set before startSync runs.
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(NotificationController
                            .getInstance().getActivity());

            /** Start only if Wi-Fi is connected or not required. */
            if (!preferences.getBoolean("pref_wifionly", true)
                    || android.support.v4.content.AppUtils
                            .isWifiConnected(NotificationController
                                    .getInstance().getActivity())) {
                /** Load pending documents into the queue. */
                boolean running = queue.size() > 0;
                queue.clear();
                // The queue is cleared and refilled on every call. A sync already running
                // continues from whatever the queue then holds.
                queue.addAll(DocumentRepository.getPendingDocuments());
                // pendingCount is set here and reset to 0 only when the queue empties. It is not
                // lowered per finished document.
                pendingCount = DocumentRepository.getPendingDocuments().size();

                /** If we have pending files, start loading them. */
                if (queue.size() > 0) {
                    // Only the head is started here, and only when no sync is running. SyncHandler
                    // starts the next one after each reply, so documents go one at a time in queue
                    // order.
                    if (!running) {
                        SyncManager.syncNextDocument();
                    }
                } else {
                    pendingCount = 0;
                }
            }

        }
    }

    /**
     * Start a sync request on the first queued file.
     */
    static void syncNextDocument() {
        // The queue must not be empty, since get(0) throws otherwise. Both callers check the size
        // first.
        ScannedDocument document = (ScannedDocument) queue.get(0);

        /** Update document status. */
        document.setSyncStatus(2);

        /** Display notification icon. */
        NotificationController.getInstance().showSyncNotification();

        /** Call synchronization. */
        CloudService.sync(document, NotificationController.getInstance()
                .getActivity(), new SyncHandler(document));
    }
}
