/*
 * Static helpers shared by the test classes. freshProcess undoes the app state held in statics, so
 * each test or simulated launch starts as a new process would. The rest answer dialogs, open the
 * drawer and the settings screen, and run the main looper until background work shows. Every
 * dialog helper works on the latest alert dialog, so it must be called right after the action that
 * shows it.
 */
package com.dravinex.pdfscanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravinex.pdfscanner.activity.MainActivityWithMenu;
import com.dravinex.pdfscanner.activity.SettingsActivity;

import com.dravinex.pdfscanner.store.CategoryRepository;
import com.dravinex.pdfscanner.store.DocumentRepository;
import com.dravinex.pdfscanner.store.NotificationController;
import com.dravinex.pdfscanner.util.SessionPrefs;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Gives each test the app's statics as a new process has them, waits for background work, and
 * does what a user does on the screens that several tests share.
 */
public final class TestSupport {

    public static void freshProcess() throws Exception {
        // Empties the document and category repositories, detaches the notification controller
        // from any activity, and resets SessionPrefs' private initialized flag by reflection;
        // renaming that field breaks every test.
        DocumentRepository.clearDocuments();
        CategoryRepository.clearCategories();
        NotificationController.getInstance().setActivity(null);
        Field initialized = SessionPrefs.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline; the condition is checked before each idle, with 10 ms sleeps so
        // background threads can post results, and AssertionError is thrown once the deadline
        // passes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types the texts into the latest dialog's fields, then presses its OK button. */
    public static void fill(String... texts) {
        // The dialog's view must be a ViewGroup whose first children are EditTexts in the order of
        // texts; more texts than children fail, as getChildAt returns null.
        ViewGroup fields = (ViewGroup) shadowOf(dialog()).getView();
        for (int i = 0; i < texts.length; i++) {
            ((EditText) fields.getChildAt(i)).setText(texts[i]);
        }
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the drawer as the user does (which refreshes it) and returns its list. */
    public static ListView drawer(MainActivityWithMenu main) {
        DrawerLayout layout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Closing without animation first makes the open a real change, so the drawer refreshes
        // even if it was already open.
        layout.closeDrawer(GravityCompat.START, false);
        layout.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) main.findViewById(R.id.navigation_drawer);
    }

    /** Drawer row 0, as the user opens the settings. */
    public static SettingsActivity openSettings(MainActivityWithMenu main) {
        ListView drawer = (ListView) main.findViewById(R.id.navigation_drawer);
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        // Robolectric doesn't start the settings screen itself, so it is built from the intent
        // main started.
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }
}
