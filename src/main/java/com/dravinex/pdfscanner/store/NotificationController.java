/*
 * Singleton that tracks the current activity, as set through setActivity, and routes UI work to
 * it: showing and clearing the sync notification, saving a document and asking the screen to
 * reload, and refreshing drawer or settings views. Methods choose their action by testing the
 * activity's type, so with a null or unrelated activity the refresh calls do nothing.
 * showSyncNotification and clearIdleNotifications use the activity directly, so setActivity must
 * be called before them.
 */
package com.dravinex.pdfscanner.store;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.activity.BuilderActivity;
import com.dravinex.pdfscanner.activity.MainActivityWithMenu;
import com.dravinex.pdfscanner.activity.SettingsActivity;
import com.dravinex.pdfscanner.fragment.listener.DocumentListener;
import com.dravinex.pdfscanner.model.ScannedDocument;

public final class NotificationController {
    private static NotificationController instance = null;
    private Activity activity;

    private NotificationController() {
        super();
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized NotificationController getInstance() {
        if(instance == null)
            instance = new NotificationController();
        return instance;
    }

    public final void showSyncNotification() {
    	final Activity act = activity;
    	NotificationCompat.Builder builder =
                new NotificationCompat.Builder(act)
                        .setSmallIcon(R.drawable.ic_c2p_notification)
                        .setContentTitle(act.getString(R.string.APP_NAME))
                        .setContentText(act.getString(R.string.INFO_SYNCPROGRESS));
    	NotificationManager manager = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
    	// A zero maximum with indeterminate set to true shows a moving bar without a percentage.
    	builder.setProgress(0, 0, true);
    	Notification notify = builder.build();
    	notify.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
    	Intent openBuilder = new Intent(activity, BuilderActivity.class);
    	// Tapping the notification opens BuilderActivity; notify uses id 0, so a later call
    	// replaces this notification instead of adding another.
    	PendingIntent openPending = PendingIntent.getActivity(activity, 0, openBuilder, 0);
    	notify.contentIntent = openPending;
    	manager.notify(0, notify);
    	if(activity instanceof DocumentListener) {
    		((DocumentListener)activity).onRefresh();
    	}
    }

    public final void clearIdleNotifications() {
        // Cancels every notification of the app, but only once SyncManager reports no pending
        // documents.
        if(SyncManager.getPendingCount()==0) {
            NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
        }
    }

    public final void setActivity(Activity act) {
        activity = act;
    }

    public final void saveDocumentAndRefresh(final ScannedDocument doc) {
        Actions.getStore().updateDocument(doc);
        if(activity instanceof DocumentListener) {
            ((DocumentListener)activity).onRefresh();
        }
    }

    public final Activity getActivity() {
        return activity;
    }

    /**
     * Only the first matching type is refreshed; any other activity type is left alone.
     */
    public final void refreshCurrentActivity() {
        if(activity instanceof BuilderActivity) {
            BuilderActivity.refreshView();
        } else if(activity instanceof MainActivityWithMenu) {
            ((MainActivityWithMenu) activity).updateDrawer();
        } else if(activity instanceof SettingsActivity) {
            ((SettingsActivity) activity).refreshPreferences();
        }
    }

    public final void refreshSettings() {
    	if(activity instanceof SettingsActivity) {
            ((SettingsActivity) activity).refreshSummaries();
        }
    }

    public final void refreshMainMenu() {
        if(activity instanceof MainActivityWithMenu) {
            ((MainActivityWithMenu) activity).updateDrawer();
        }
    }
}
