/*
 * Robolectric tests that drive the account, sync and unlink flows through the UI against a local
 * CloudServer, then inspect its accounts, sessions and documents maps. Each test starts from
 * TestSupport.freshProcess, a started server and one registered account. Background requests are
 * awaited with TestSupport.idleUntil, while plain UI steps are settled by idling the main looper.
 * Helpers set up state without the UI: storeDocument writes a PDF file and a store row, logIn
 * saves credentials whose challenge the server already holds, and wifiOn reports a connected Wi-Fi
 * network.
 */
package com.dravinex.pdfscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dravinex.pdfscanner.TestSupport.dialog;
import static com.dravinex.pdfscanner.TestSupport.fill;
import static com.dravinex.pdfscanner.TestSupport.openSettings;
import static com.dravinex.pdfscanner.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dravinex.pdfscanner.activity.BuilderActivity;
import com.dravinex.pdfscanner.activity.MainActivityWithMenu;
import com.dravinex.pdfscanner.activity.SettingsActivity;
import com.dravinex.pdfscanner.db.DataStore;
import com.dravinex.pdfscanner.model.ScannedDocument;
import com.dravinex.pdfscanner.store.Actions;
import com.dravinex.pdfscanner.store.DocumentRepository;
import com.dravinex.pdfscanner.util.SessionPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import cloud.CloudServer;

/** J11 account, J12 sync and the unlink of J10, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    /**
     * Registered with the password "secret" in setUp; the log-in tests sign in with this pair.
     */
    private static final String MAIL = "ann@mail.example";
    /**
     * Written as each stored document's file and compared with the bytes the server receives.
     */
    private static final byte[] PDF = "%PDF-1.4 scanned page".getBytes();
    /**
     * JUnit makes a new test instance per test, so each test gets its own server, started in setUp
     * and stopped in tearDown.
     */
    private CloudServer server = new CloudServer();
    private Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The process state is reset before the prefix is set, and both happen before any activity
        // is built.
        TestSupport.freshProcess();
        Actions.urlPrefix = server.start();
        server.accounts.put(MAIL, "secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clicks the settings row at a list position and drains the looper. The tests use position 0
     * for the account dialog and 1 for the unlink dialog. Rows are taken from the list's laid-out
     * children, so the position must be on screen.
     */
    private static void click(SettingsActivity settings, int position) {
        ListView list = settings.getListView();
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ConnectivityManager network() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void wifiOn() {
        // Afterwards getNetworkInfo(TYPE_WIFI) reports a connected Wi-Fi network, which sync needs
        // while the wifi-only setting is on.
        shadowOf(network()).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    @Test
    public void signUpCreatesTheAccountAndLogsIn() throws Exception {
        SettingsActivity settings = openSettings(Robolectric.buildActivity(MainActivityWithMenu.class).setup().get());
        // Item 1 of the account dialog is sign-up; fill gets the address, the password and its
        // repeat.
        click(settings, 0);
        shadowOf(dialog()).clickOnItem(1);
        // "bob@mail" is refused as an address with a toast, and the dialog stays open for the next
        // try.
        fill("bob@mail", "pw", "pw");
        assertEquals(app.getString(R.string.INFO_CORRECT_EMAIL), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        fill("bob@mail.example", "pw", "other");
        assertEquals(app.getString(R.string.INFO_PASSDONTMATCH), ShadowToast.getTextOfLatestToast());
        fill("bob@mail.example", "pw", "pw");
        assertFalse(dialog().isShowing());
        // Sign-up finishes in the background, so the test waits for the log-in instead of idling
        // once.
        TestSupport.idleUntil(() -> SessionPrefs.isLoggedIn());
        assertEquals("pw", server.accounts.get("bob@mail.example"));
        assertEquals("bob@mail.example", settings.findPreference("pref_unlink").getSummary());
        assertFalse(settings.findPreference("pref_link").isEnabled());
    }

    @Test
    public void logInSavesTheCredentialsAndTheDrawerShowsThem() throws Exception {
        // One stored document makes the drawer header count read 1.
        storeDocument("document-1.pdf");
        MainActivityWithMenu main = Robolectric.buildActivity(MainActivityWithMenu.class).setup().get();
        SettingsActivity settings = openSettings(main);
        click(settings, 0);
        shadowOf(dialog()).clickOnItem(0);
        // The error toast comes from the background request, hence the wait; the user stays logged
        // out.
        fill(MAIL, "wrong");
        String error = app.getString(R.string.INFO_WRONGBEHAVIOR);
        TestSupport.idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SessionPrefs.isLoggedIn());
        click(settings, 0);
        shadowOf(dialog()).clickOnItem(0);
        fill(MAIL, "secret");
        TestSupport.idleUntil(() -> SessionPrefs.isLoggedIn());
        // The server maps the challenge the app saved to the account, so the app holds a live
        // session.
        assertEquals(MAIL, server.sessions.get(SessionPrefs.getChallenge()));
        assertEquals(MAIL, settings.findPreference("pref_unlink").getSummary());
        click(settings, 1);
        assertEquals(app.getString(R.string.TITLE_UNLINK), shadowOf(dialog()).getTitle());

        // The first drawer row is the account header, with the address and the document count.
        View header = TestSupport.drawer(main).getChildAt(0);
        assertEquals(MAIL, text(header, R.id.firstline));
        assertEquals("1 documents", text(header, R.id.secondline));
    }

    @Test
    public void unlinkEndsTheSessionAndClearsTheCredentials() throws Exception {
        // The document is stored as synced, with sync enabled and status 3, before the log-in.
        ScannedDocument synced = storeDocument("document-1.pdf");
        synced.setSyncEnabled(true);
        synced.setSyncStatus(3);
        DataStore store = new DataStore(app);
        store.open();
        store.updateDocument(synced);
        logIn();
        SettingsActivity settings = openSettings(Robolectric.buildActivity(MainActivityWithMenu.class).setup().get());
        click(settings, 1);
        // The negative button changes nothing: sync stays enabled and the session stays.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ScannedDocument) store.listDocuments().get(0)).isSyncEnabled());
        assertTrue(SessionPrefs.isLoggedIn());
        click(settings, 1);
        // The positive button unlinks. The test waits for the server to drop the session, then
        // expects sync off, the user logged out and the two preferences swapped.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> server.sessions.isEmpty());
        assertFalse(((ScannedDocument) store.listDocuments().get(0)).isSyncEnabled());
        assertFalse(SessionPrefs.isLoggedIn());
        assertTrue(settings.findPreference("pref_link").isEnabled());
        assertFalse(settings.findPreference("pref_unlink").isEnabled());
    }

    /** A document in the store with its PDF file, as a build leaves it. */
    private ScannedDocument storeDocument(String name) throws Exception {
        // The file goes into the app's external files directory under the document's name before
        // createDocument adds the row.
        DataStore store = new DataStore(app);
        store.open();
        FileOutputStream out = new FileOutputStream(new File(app.getExternalFilesDir(null), name));
        out.write(PDF);
        out.close();
        return store.createDocument(name);
    }

    private void logIn() {
        SessionPrefs.init(app);
        // The challenge c1 is stored both in the prefs and in the server's sessions, so the server
        // accepts requests without a log-in through the UI.
        SessionPrefs.saveCredentials(MAIL, "c1", "7");
        server.sessions.put("c1", MAIL);
    }

    /** Long-presses the first document and picks the item of its menu. */
    private static ListView menu(MainActivityWithMenu main, int item) {
        // Long-presses row 0 and clicks the given item of the menu dialog. The tests use 1 for
        // notes, 4 for sync, 5 for rename and 6 for delete.
        ListView list = (ListView) main.findViewById(android.R.id.list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        shadowOf(dialog()).clickOnItem(item);
        return list;
    }

    /** The first row's status icons: progress, synced, error. */
    private static String icons(ListView list) {
        // View.VISIBLE is 0 and View.GONE is 8, so "088" means only the progress bar shows and
        // "808" only the synced icon.
        View row = list.getChildAt(0);
        return "" + row.findViewById(R.id.progressBar).getVisibility() + row.findViewById(R.id.sync_logo).getVisibility()
                + row.findViewById(R.id.error_logo).getVisibility();
    }

    private int notifications() {
        // Counts notifications currently posted; the sync tests expect one during an upload and
        // none once it ends.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void syncUploadsTheDocumentAndFollowsItsChanges() throws Exception {
        // Two documents, a session and Wi-Fi let sync start at once.
        storeDocument("document-1.pdf");
        storeDocument("document-2.pdf");
        logIn();
        wifiOn();
        MainActivityWithMenu main = Robolectric.buildActivity(MainActivityWithMenu.class).setup().get();
        ListView list;
        synchronized (server) { // holds the upload's reply
            // Sync is item 4. Inside the block the upload cannot finish, so the row shows progress
            // and one notification is posted.
            list = menu(main, 4);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("" + View.VISIBLE + View.GONE + View.GONE, icons(list));
            assertEquals(1, notifications());
            // The second document's sync, while the first still uploads.
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
            shadowOf(dialog()).clickOnItem(4);
        }
        // Leaving the block released the held reply; both documents must then reach status 3.
        ScannedDocument document = DocumentRepository.getDocument(0);
        ScannedDocument second = DocumentRepository.getDocument(1);
        TestSupport.idleUntil(() -> document.getSyncStatus() == 3 && second.getSyncStatus() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("" + View.GONE + View.VISIBLE + View.GONE, icons(list));
        assertEquals(0, notifications());
        // The second sync, asked for during the first upload, also reached the server under its
        // own remote id.
        assertEquals("document-2.pdf", server.documents.get(second.getRemoteId()).name);
        CloudServer.Document remote = server.documents.get(document.getRemoteId());
        assertTrue(Arrays.equals(PDF, remote.content));
        DataStore store = new DataStore(app);
        store.open();
        // The remote id is saved in the database too, not only on the in-memory document.
        assertEquals(document.getRemoteId(), ((ScannedDocument) store.listDocuments().get(0)).getRemoteId());

        menu(main, 5);
        // Renaming through item 5 changes the remote name. Notes through item 1 change the remote
        // notes. Deleting through item 6 leaves one of the two remote documents.
        fill("Invoice");
        TestSupport.idleUntil(() -> "Invoice".equals(remote.name));
        menu(main, 1);
        Dialog notes = ShadowDialog.getLatestDialog();
        ((EditText) notes.findViewById(R.id.et_notes)).setText("paid");
        notes.findViewById(R.id.bt_save).performClick();
        TestSupport.idleUntil(() -> "paid".equals(remote.notes));
        menu(main, 6);
        TestSupport.idleUntil(() -> server.documents.size() == 1);
    }

    @Test
    public void documentBuiltWhileLoggedInIsSynced() throws Exception {
        logIn();
        wifiOn();
        Robolectric.buildActivity(MainActivityWithMenu.class).setup();
        BuilderActivity builder = Robolectric.buildActivity(BuilderActivity.class).setup().get();
        File picture = new File(app.getCacheDir(), "page.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        // A 40 by 60 JPEG is written as the scanned page.
        Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        builder.findViewById(R.id.scan).performClick();
        // Item 1 of the picture source dialog starts an activity for a result; the test answers
        // with RESULT_OK and the picture path in "all_path".
        shadowOf(dialog()).clickOnItem(1);
        shadowOf(builder).receiveResult(shadowOf(builder).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("all_path", new String[] {picture.getPath()}));
        builder.findViewById(R.id.build).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the build creates the document, and the existing session and Wi-Fi get it
        // synced. The test waits for one document at status 3, then checks that the server holds
        // its remote id.
        TestSupport.idleUntil(() -> DocumentRepository.getDocumentCount() == 1
                && DocumentRepository.getDocument(0).getSyncStatus() == 3);
        assertTrue(server.documents.containsKey(DocumentRepository.getDocument(0).getRemoteId()));
    }

    @Test
    public void offlineAndRefusedRequestsAreReported() throws Exception {
        storeDocument("document-1.pdf");
        MainActivityWithMenu main = Robolectric.buildActivity(MainActivityWithMenu.class).setup().get();
        // With no active network, choosing sign-up only shows the no-internet toast.
        shadowOf(network()).setActiveNetworkInfo(null);
        click(openSettings(main), 0);
        shadowOf(dialog()).clickOnItem(1);
        assertEquals(app.getString(R.string.INFO_NOINTERNET), ShadowToast.getTextOfLatestToast());

        wifiOn();
        // The challenge "expired" is not among the server's sessions, so the server refuses the
        // sync that follows.
        SessionPrefs.saveCredentials(MAIL, "expired", "7");
        main = Robolectric.buildActivity(MainActivityWithMenu.class).setup().get();
        ListView list = menu(main, 4);
        ScannedDocument document = DocumentRepository.getDocument(0);
        // A refused sync ends in status 4, with the error icon and no notification left.
        TestSupport.idleUntil(() -> document.getSyncStatus() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("" + View.GONE + View.GONE + View.VISIBLE, icons(list));
        assertEquals(0, notifications());
        assertTrue(server.documents.isEmpty());
    }

    @Test
    public void syncAsksForAnAccountAndKeepsToTheWifiOnlySetting() throws Exception {
        storeDocument("document-1.pdf");
        MainActivityWithMenu main = Robolectric.buildActivity(MainActivityWithMenu.class).setup().get();
        menu(main, 4);
        // Without a session, the sync item opens the account dialog instead.
        assertEquals(app.getString(R.string.ACTION_HAVEACCOUNT), shadowOf(dialog()).getItems()[0]);

        logIn();
        // Logged in but with Wi-Fi never turned on and the wifi-only setting at its default, sync
        // is refused with a toast and the status stays 1.
        menu(main, 4);
        assertEquals(app.getString(R.string.INFO_WIFI_ONLY), ShadowToast.getTextOfLatestToast());
        assertEquals(1, DocumentRepository.getDocument(0).getSyncStatus());

        // With wifi-only turned off, the same sync runs without Wi-Fi.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_wifionly", false).commit();
        menu(main, 4);
        TestSupport.idleUntil(() -> DocumentRepository.getDocument(0).getSyncStatus() == 3);
    }
}
