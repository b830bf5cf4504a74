/*
 * Checks the settings entries, the app password and the dialogs shown at launch, driving
 * MainActivityWithMenu and SettingsActivity as a user does. A launch is TestSupport.freshProcess
 * followed by a new main activity, so app statics are reset while the test's own stored data
 * stays. Dialogs are reached through TestSupport.dialog, always the latest one shown; fill and yes
 * answer them and run the main looper so their work is done before the assertions.
 */
package com.dravinex.pdfscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.dravinex.pdfscanner.TestSupport.dialog;
import static com.dravinex.pdfscanner.TestSupport.fill;
import static com.dravinex.pdfscanner.TestSupport.openSettings;
import static com.dravinex.pdfscanner.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.ListView;

import com.dravinex.pdfscanner.activity.MainActivityWithMenu;
import com.dravinex.pdfscanner.activity.SettingsActivity;
import com.dravinex.pdfscanner.db.DataStore;
import com.dravinex.pdfscanner.model.Folder;
import com.dravinex.pdfscanner.model.ScannedDocument;
import com.dravinex.pdfscanner.store.DocumentRepository;
import com.dravinex.pdfscanner.util.SessionPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** J10 settings (link and unlink aside), the app password and the launch prompts of J1. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
    }

    /** A launch of the app in a new process. */
    private static MainActivityWithMenu launch() throws Exception {
        // Resets first, so the activity starts as in a cold process and runs its launch prompts
        // again.
        TestSupport.freshProcess();
        return Robolectric.buildActivity(MainActivityWithMenu.class).setup().get();
    }

    private static void click(SettingsActivity settings, String key) {
        // Finds entries by key rather than by position and clicks every match; an unknown key
        // clicks nothing, so the assertions after it fail.
        ListView list = settings.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
    }

    private static void yes() {
        // Confirms the latest dialog, then idles so the work it started is finished.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void settingsEntriesDoTheirWork() throws Exception {
        // A stored document moved into the folder at index 1, with an empty file at its path,
        // gives the delete entry something to remove.
        DataStore store = new DataStore(RuntimeEnvironment.getApplication());
        store.open();
        ScannedDocument document = store.createDocument("document-1.pdf");
        document.setFolder((Folder) store.listFolders().get(1));
        store.updateDocument(document);
        File pdf = new File(document.getFilePath(RuntimeEnvironment.getApplication()));
        new FileOutputStream(pdf).close();
        ActivityController<MainActivityWithMenu> mainController = Robolectric.buildActivity(MainActivityWithMenu.class).setup();
        SettingsActivity settings = openSettings(mainController.get());

        assertEquals("v1.0", settings.findPreference("pref_version").getSummary());

        click(settings, "pref_report_bug");
        // Report bug starts a chooser that wraps the mail intent, whose subject carries the
        // version.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Bug Report - Version 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Wi-Fi only starts checked, and one click must turn off the SessionPrefs value along with
        // the box.
        assertTrue(((CheckBoxPreference) settings.findPreference("pref_wifionly")).isChecked());
        assertTrue(SessionPrefs.isWifiOnly());
        click(settings, "pref_wifionly");
        assertFalse(SessionPrefs.isWifiOnly());

        click(settings, "pref_delete_local_files");
        // Deleting asks first; confirming must remove the file and empty the repository's
        // documents.
        assertEquals(string(R.string.INFO_SURE), shadowOf(dialog()).getMessage());
        yes();
        assertFalse(pdf.exists());
        assertEquals(0, DocumentRepository.getDocumentCount());
        // After main resumes, its list and the counts on drawer rows 1 and 3 must all show zero.
        mainController.pause().resume();
        assertEquals(0, ((ListView) mainController.get().findViewById(android.R.id.list)).getCount());
        ListView drawer = TestSupport.drawer(mainController.get());
        assertEquals("0", text(drawer.getChildAt(1), R.id.count));
        assertEquals("0", text(drawer.getChildAt(3), R.id.count));

        // No store app: the web page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Registering a browser for exactly this web intent lets it resolve while the store app
        // intent does not, so only the web page can be started.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.pdfscanner"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(web, browser);
        click(settings, "pref_rateus");
        assertEquals(web.getData(), shadowOf(settings).getNextStartedActivity().getData());

        // A fresh launch still lists nothing, so the deletion reached storage.
        assertEquals(0, ((ListView) launch().findViewById(android.R.id.list)).getCount());
    }

    @Test
    public void appPasswordGuardsTheLaunch() throws Exception {
        SettingsActivity settings = openSettings(launch());
        click(settings, "pref_password");
        // Mismatched entries toast and leave no password set.
        fill("secret", "other");
        assertEquals(string(R.string.INFO_PASSDONTMATCH), ShadowToast.getTextOfLatestToast());
        assertNull(SessionPrefs.getPassword());
        click(settings, "pref_password");
        // Matching entries store the password and turn the entry's title to the switch-off text.
        fill("secret", "secret");
        assertEquals("secret", SessionPrefs.getPassword());
        assertEquals(string(R.string.TITLE_PASSWORDOFF), settings.findPreference("pref_password").getTitle());

        MainActivityWithMenu main = launch();
        // At launch a wrong password toasts and closes the app.
        fill("wrong");
        assertEquals(string(R.string.INFO_WRONG_PASS), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());

        main = launch();
        // The right password dismisses the prompt and leaves the app open.
        fill("secret");
        assertFalse(main.isFinishing());
        assertFalse(dialog().isShowing());

        settings = openSettings(main);
        // With a password set, the entry asks before removing it; confirming clears it and
        // restores the switch-on title.
        click(settings, "pref_password");
        yes();
        assertNull(SessionPrefs.getPassword());
        assertEquals(string(R.string.TITLE_PASSWORDON), settings.findPreference("pref_password").getTitle());
    }

    @Test
    public void welcomeOnFirstLaunchAndReviewOnceOnFifth() throws Exception {
        MainActivityWithMenu main = launch();
        // Only the first launch shows the welcome message.
        AlertDialog shown = dialog();
        assertEquals(string(R.string.INFO_WELCOME), shadowOf(shown).getMessage());
        yes();
        // Launches 2 to 10: only the fifth shows the review prompt, and confirming it opens the
        // store page.
        for (int n = 2; n <= 10; n++) {
            main = launch();
            if (n == 5) {
                assertEquals(string(R.string.INFO_REVIEW), shadowOf(dialog()).getMessage());
                shown = dialog();
                yes();
                assertEquals(Uri.parse("market://details?id=com.example.pdfscanner"),
                        shadowOf(main).getNextStartedActivity().getData());
            }
            // The same dialog object as before proves no new dialog appeared on this launch.
            assertSame(shown, dialog());
        }
    }

    @Test
    public void passwordPromptQuitsAndIsNotAskedAgainOnRotation() throws Exception {
        // freshProcess marked SessionPrefs uninitialised, so init runs before the password is set
        // ahead of any launch.
        SessionPrefs.init(RuntimeEnvironment.getApplication());
        SessionPrefs.setPassword("secret");
        MainActivityWithMenu main = launch();
        // Declining the password prompt quits the app.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());

        TestSupport.freshProcess();
        ActivityController<MainActivityWithMenu> controller = Robolectric.buildActivity(MainActivityWithMenu.class).setup();
        fill("secret");
        AlertDialog prompt = dialog();
        // After the right password, recreating as on rotation must neither show another prompt nor
        // finish.
        controller.recreate();
        assertSame(prompt, dialog());
        assertFalse(controller.get().isFinishing());
    }
}
