/*
 * Robolectric tests of the main screen: the drawer and empty list on a fresh start, stored
 * documents with labels and folders, drawer navigation, recreation, and upgrade of an older
 * database. Documents are seeded through DataStore before the activity is built, and rows are read
 * by index.
 */
package com.dravinex.pdfscanner;

import static org.junit.Assert.assertEquals;
import static com.dravinex.pdfscanner.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import com.dravinex.pdfscanner.activity.FoldersActivity;
import com.dravinex.pdfscanner.activity.MainActivityWithMenu;
import com.dravinex.pdfscanner.activity.SettingsActivity;
import com.dravinex.pdfscanner.db.DataStore;
import com.dravinex.pdfscanner.model.Folder;
import com.dravinex.pdfscanner.model.ScannedDocument;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** J1 start and J2 drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from the state TestSupport.freshProcess sets up.
        TestSupport.freshProcess();
    }

    private static ListView drawer(MainActivityWithMenu activity) {
        return (ListView) activity.findViewById(R.id.navigation_drawer);
    }

    private static ListView documents(MainActivityWithMenu activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    @Test
    public void freshStartShowsDefaultFoldersAndEmptyList() {
        MainActivityWithMenu activity = Robolectric.buildActivity(MainActivityWithMenu.class).setup().get();
        ListView drawer = drawer(activity);
        // Six drawer rows: row 0 (it starts SettingsActivity), All documents, the three default
        // folders and Manage folders.
        assertEquals(6, drawer.getCount());
        assertEquals("All documents", text(drawer.getChildAt(1), R.id.firstline));
        assertEquals("0", text(drawer.getChildAt(1), R.id.count));
        assertEquals("Finance", text(drawer.getChildAt(2), R.id.firstline));
        assertEquals("Business", text(drawer.getChildAt(3), R.id.firstline));
        assertEquals("Other", text(drawer.getChildAt(4), R.id.firstline));
        assertEquals("0", text(drawer.getChildAt(4), R.id.count));
        assertEquals("Manage folders", text(drawer.getChildAt(5), R.id.firstline));
        // With no documents the list is hidden and the empty view is shown instead.
        assertEquals(View.GONE, documents(activity).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    /** Two stored documents: a labelled one in Business and a plain one in no folder. */
    private static void storeDocuments() {
        DataStore store = new DataStore(RuntimeEnvironment.getApplication());
        store.open();
        // Index 1 of listFolders is Business; document-2.pdf gets no label and no folder.
        Folder business = (Folder) store.listFolders().get(1);
        ScannedDocument labelled = store.createDocument("document-1.pdf");
        labelled.setLabel("Invoice");
        labelled.setFolder(business);
        store.updateDocument(labelled);
        store.createDocument("document-2.pdf");
    }

    @Test
    public void storedDocumentsAreListedWithLabelsAndFolders() {
        storeDocuments();
        MainActivityWithMenu activity = Robolectric.buildActivity(MainActivityWithMenu.class).setup().get();
        ListView list = documents(activity);
        assertEquals(2, list.getCount());
        assertEquals("Invoice", text(list.getChildAt(0), R.id.name));
        assertEquals("Business", text(list.getChildAt(0), R.id.folder));
        assertEquals("document-2.pdf", text(list.getChildAt(1), R.id.name));
        // A document with no folder shows an empty folder field, and only Business counts one
        // document.
        assertEquals("", text(list.getChildAt(1), R.id.folder));
        assertEquals("1", text(drawer(activity).getChildAt(3), R.id.count));
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        storeDocuments();
        MainActivityWithMenu activity = Robolectric.buildActivity(MainActivityWithMenu.class).setup().get();
        ListView drawer = drawer(activity);

        // Row 0 starts SettingsActivity instead of switching folders.
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());

        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        // Switching folders is posted, so the looper is drained before the title and filtered list
        // are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Business", activity.getSupportActionBar().getTitle());
        assertEquals(1, documents(activity).getCount());
        assertEquals("Invoice", text(documents(activity).getChildAt(0), R.id.name));

        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("All documents", activity.getSupportActionBar().getTitle());
        assertEquals(2, documents(activity).getCount());

        drawer.performItemClick(drawer.getChildAt(5), 5, 5);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FoldersActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void rotationKeepsTheShownFolderAndTheBackStack() {
        storeDocuments();
        ActivityController<MainActivityWithMenu> controller = Robolectric.buildActivity(MainActivityWithMenu.class).setup();
        ListView drawer = drawer(controller.get());
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Recreating the activity must keep the one back stack entry left by the folder switch,
        // along with the Business title and filter.
        controller.recreate();
        MainActivityWithMenu activity = controller.get();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Business", activity.getSupportActionBar().getTitle());
        assertEquals(1, documents(activity).getCount());
    }

    @Test
    public void databaseOfTheFirstVersionIsUpgraded() {
        // Builds the pdfscannerDB file by hand with only an id and a name column and one row.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("pdfscannerDB");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE documents (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
        db.execSQL("INSERT INTO documents (name) VALUES (?)", new Object[] { "scan.pdf" });
        // Version 1 marks the file as old, so opening it through the app goes through the upgrade.
        db.setVersion(1);
        db.close();

        MainActivityWithMenu activity = Robolectric.buildActivity(MainActivityWithMenu.class).setup().get();
        assertEquals("scan.pdf", text(documents(activity).getChildAt(0), R.id.name));
        // The stored row survives, and the drawer has only three rows, so the upgraded database
        // holds no default folders, unlike the six-row fresh start.
        assertEquals(3, drawer(activity).getCount());
    }
}
