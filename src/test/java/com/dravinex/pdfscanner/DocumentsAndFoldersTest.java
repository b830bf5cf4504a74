/*
 * Robolectric tests that drive the main document list and the folders screen through their
 * long-press menus and dialogs. They then check the list rows, the drawer counts and what survives
 * a fresh process. Each test seeds documents straight into DataStore, builds MainActivityWithMenu
 * and acts on rows, menu items and colours purely by index. Small helpers press dialog buttons or
 * pick items and then drain the main looper, so posted UI updates land before each assertion.
 * Reordering a menu, the drawer or the folder list therefore changes what these tests press.
 */
package com.dravinex.pdfscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dravinex.pdfscanner.TestSupport.dialog;
import static com.dravinex.pdfscanner.TestSupport.drawer;
import static com.dravinex.pdfscanner.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dravinex.pdfscanner.activity.FoldersActivity;
import com.dravinex.pdfscanner.activity.MainActivityWithMenu;
import com.dravinex.pdfscanner.db.DataStore;
import com.dravinex.pdfscanner.fragment.PdfViewerFragment;
import com.dravinex.pdfscanner.model.Folder;
import com.dravinex.pdfscanner.model.ScannedDocument;
import com.dravinex.pdfscanner.store.Actions;
import com.dravinex.pdfscanner.store.DocumentRepository;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import cloud.CloudServer;

/** J7 document actions (long press in the main list) and J9 folders screen. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsAndFoldersTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the tests also call it part-way through to rebuild the
        // activities and prove that changes were stored rather than only held in memory.
        TestSupport.freshProcess();
    }

    private static void idle() {
        // Runs everything queued on the main looper, so work posted by click handlers, such as
        // list refreshes or a newly shown dialog, is done before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void ok() {
        // Always acts on the latest dialog, then idles, because the button's effect on lists and
        // the drawer may be posted rather than applied at once.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pick(int item) {
        // Clicks an entry of the latest dialog's item list by its index, as the long-press menus
        // and the folder picker both are.
        shadowOf(dialog()).clickOnItem(item);
        idle();
    }

    /** Long-presses a row and picks an item of the menu that shows. */
    private static void longPress(ListView list, int row, int item) {
        // Calls the listener directly instead of simulating a touch, passing row as both position
        // and id; getChildAt(row) matches that position only while the list is scrolled to its
        // top.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        pick(item);
    }

    /** Types into the text field of the latest dialog built around one. */
    private static AlertDialog type(String text) {
        ((EditText) ((ViewGroup) shadowOf(dialog()).getView()).getChildAt(0)).setText(text);
        // Returns the dialog so a caller can inspect its buttons after typing, as the rename step
        // does to see OK disabled for a blank name.
        return dialog();
    }

    private static int colour(View row) {
        // Reads a row's colour swatch; the cast holds only while that view's background is a plain
        // ColorDrawable.
        return ((ColorDrawable) row.findViewById(R.id.color).getBackground()).getColor();
    }

    private static MainActivityWithMenu start() {
        return Robolectric.buildActivity(MainActivityWithMenu.class).setup().get();
    }

    private static ListView list(android.app.Activity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /** Starts FoldersActivity from the drawer's last row. */
    private static FoldersActivity openFolders(MainActivityWithMenu main) {
        ListView drawer = drawer(main);
        // The folders entry is the drawer's last row, so with the six rows of a fresh drawer this
        // clicks index 5.
        int last = drawer.getCount() - 1;
        drawer.performItemClick(drawer.getChildAt(last), last, last);
        // The click only records the intent; FoldersActivity is then built from it here, so both
        // activities stay alive and the main drawer can be checked afterwards.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(FoldersActivity.class, intent).setup().get();
    }

    /** Two documents in Business: "Invoice" (document-1.pdf, with its file) and document-2.pdf. */
    private static void storeDocuments() throws Exception {
        DataStore store = new DataStore(RuntimeEnvironment.getApplication());
        store.open();
        // Index 1 of listFolders is taken as Business; the counts asserted later depend on both
        // documents landing there.
        Folder business = (Folder) store.listFolders().get(1);
        for (String name : new String[] {"document-1.pdf", "document-2.pdf"}) {
            ScannedDocument document = store.createDocument(name);
            // Only document-1.pdf gets a label, so its row shows "Invoice" while document-2.pdf
            // shows its file name.
            document.setLabel(name.contains("1") ? "Invoice" : null);
            document.setFolder(business);
            store.updateDocument(document);
        }
        // Only document-1.pdf gets a real one-page PDF on disk; document-2.pdf has none, which the
        // first menu check relies on.
        Document pdf = new Document();
        PdfWriter.getInstance(pdf, new FileOutputStream(
                RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/document-1.pdf"));
        pdf.open();
        pdf.add(new Paragraph("Invoice"));
        pdf.close();
    }

    @Test
    public void documentMenuActions() throws Exception {
        CloudServer server = new CloudServer();
        // Points Actions at a local CloudServer for this test only; it is stopped at the end.
        Actions.urlPrefix = server.start();
        storeDocuments();
        MainActivityWithMenu activity = start();
        ListView list = list(activity);

        // Row 1 is document-2.pdf, and item 0 (open) reports the missing file in a toast instead
        // of opening anything.
        longPress(list, 1, 0);
        assertEquals("Cannot open document-2.pdf: its file is missing.", ShadowToast.getTextOfLatestToast());

        // Item 1 opens the notes dialog; saving stores the text on the document at repository
        // index 0.
        longPress(list, 0, 1);
        Dialog notes = ShadowDialog.getLatestDialog();
        ((EditText) notes.findViewById(R.id.et_notes)).setText("Paid in May");
        notes.findViewById(R.id.bt_save).performClick();
        assertEquals("Paid in May", DocumentRepository.getDocument(0).getNotes());

        // Item 2 shares: a chooser wrapping ACTION_SEND whose stream points at document-1.pdf.
        longPress(list, 0, 2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/document-1.pdf"));

        // Item 5 renames; a name of only a space keeps OK disabled, so blank names are refused
        // before "Receipt" is accepted.
        longPress(list, 0, 5);
        assertFalse(type(" ").getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        type("Receipt");
        ok();
        assertEquals("Receipt", text(list.getChildAt(0), R.id.name));

        // Item 3 moves the document; in the folder picker item 3 makes a new folder, named Travel
        // here.
        longPress(list, 0, 3);
        pick(3);
        type("Travel");
        ok();
        assertEquals("Travel", text(list.getChildAt(0), R.id.folder));
        // Drawer row 5 now holds Travel with one document, so the new folder is inserted ahead of
        // the drawer's last row.
        assertEquals("Travel", text(drawer(activity).getChildAt(5), R.id.firstline));
        assertEquals("1", text(drawer(activity).getChildAt(5), R.id.count));

        // Picker item 0 is Finance, so document-2.pdf leaves Business.
        longPress(list, 1, 3);
        pick(0);
        assertEquals("Finance", text(list.getChildAt(1), R.id.folder));

        // Item 6 deletes; the list drops to one row and the All documents count falls to 1.
        longPress(list, 1, 6);
        assertEquals(1, list.getCount());
        assertEquals("1", text(drawer(activity).getChildAt(1), R.id.count));

        // The same open item now succeeds for document-1.pdf, whose file exists, and shows
        // PdfViewerFragment.
        longPress(list, 0, 0);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(PdfViewerFragment.class.getName()).isVisible());

        // After a fresh process the deletion, rename, folder and notes all come back from storage.
        TestSupport.freshProcess();
        list = list(start());
        assertEquals(1, list.getCount());
        assertEquals("Receipt", text(list.getChildAt(0), R.id.name));
        assertEquals("Travel", text(list.getChildAt(0), R.id.folder));
        longPress(list, 0, 1);
        assertEquals("Paid in May", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_notes)).getText().toString());
        server.stop();
    }

    /** Fills the folder dialog with a name and the colour at index, then presses OK. */
    private static void folderDialog(String name, int colour) {
        ((EditText) dialog().findViewById(R.id.folder_name)).setText(name);
        // Colours sit in rows of four, so index 2 is row 0 column 2 and index 6 would be row 1
        // column 2.
        ViewGroup colours = (ViewGroup) dialog().findViewById(R.id.colors_layout);
        ((ViewGroup) colours.getChildAt(colour / 4)).getChildAt(colour % 4).performClick();
        ok();
    }

    @Test
    public void foldersScreen() throws Exception {
        storeDocuments();
        MainActivityWithMenu main = start();
        FoldersActivity folders = openFolders(main);
        ListView list = list(folders);
        // The four rows are All documents and the three default folders; Business, at row 2, holds
        // both seeded documents.
        assertEquals(4, list.getCount());
        assertEquals("All documents", text(list.getChildAt(0), R.id.name));
        assertEquals("2", text(list.getChildAt(0), R.id.count));
        assertEquals("Business", text(list.getChildAt(2), R.id.name));
        assertEquals("2", text(list.getChildAt(2), R.id.count));

        // Folders are created from the options menu; the dialog opens after idling.
        assertTrue(shadowOf(folders).getOptionsMenu().performIdentifierAction(R.id.create_folder, 0));
        idle();
        folderDialog("Travel", 2);
        // The new folder is appended at row 4 with the swatch colour of index 2.
        assertEquals("Travel", text(list.getChildAt(4), R.id.name));
        assertEquals(Color.parseColor("#735fa4"), colour(list.getChildAt(4)));

        // Long-press item 0 edits the folder; name and colour both change in place.
        longPress(list, 4, 0);
        folderDialog("Trips", 3);
        assertEquals("Trips", text(list.getChildAt(4), R.id.name));
        assertEquals(Color.parseColor("#e66da4"), colour(list.getChildAt(4)));

        // Item 1 on row 3 deletes that folder after confirmation, so Trips moves up to row 3 and
        // the count stays at 4.
        longPress(list, 3, 1);
        ok();
        assertEquals(4, list.getCount());
        assertEquals("Trips", text(list.getChildAt(3), R.id.name));

        // Clicking a folder row here starts no activity.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertNull(shadowOf(folders).getNextStartedActivity());

        // The main drawer reflects the changes without a restart: still six rows, with Trips and
        // its colour at row 4.
        ListView drawer = drawer(main);
        assertEquals(6, drawer.getCount());
        assertEquals("Trips", text(drawer.getChildAt(4), R.id.firstline));
        assertEquals(Color.parseColor("#e66da4"), colour(drawer.getChildAt(4)));

        // The home item is handled, and the declared parent of FoldersActivity is
        // MainActivityWithMenu.
        assertTrue(shadowOf(folders).clickMenuItem(android.R.id.home));
        assertEquals(MainActivityWithMenu.class.getName(),
                NavUtils.getParentActivityIntent(folders).getComponent().getClassName());

        // The edited name and colour persist across a fresh process.
        TestSupport.freshProcess();
        drawer = drawer(start());
        assertEquals("Trips", text(drawer.getChildAt(4), R.id.firstline));
        assertEquals(Color.parseColor("#e66da4"), colour(drawer.getChildAt(4)));
    }

    @Test
    public void movingADocumentOutLowersTheFolderCount() throws Exception {
        storeDocuments();
        MainActivityWithMenu main = start();
        // Moves document-1.pdf from Business to Finance (picker item 0), leaving one document in
        // each.
        longPress(list(main), 0, 3);
        pick(0);
        // Drawer rows 2 and 3 are Finance and Business; the folders screen shows them at rows 1
        // and 2 with the same counts.
        assertEquals("1", text(drawer(main).getChildAt(2), R.id.count));
        assertEquals("1", text(drawer(main).getChildAt(3), R.id.count));
        ListView list = list(openFolders(main));
        assertEquals("1", text(list.getChildAt(1), R.id.count));
        assertEquals("1", text(list.getChildAt(2), R.id.count));
    }

    @Test
    public void deletedFolderLeavesItsDocumentsUnfiled() throws Exception {
        storeDocuments();
        ActivityController<MainActivityWithMenu> controller = Robolectric.buildActivity(MainActivityWithMenu.class).setup();
        MainActivityWithMenu main = controller.get();
        ListView drawer = drawer(main);
        // The main screen first shows Business, the folder about to be deleted.
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        ListView list = list(openFolders(main));
        // Main is paused and stopped while FoldersActivity deletes the folder, then restarted, so
        // the check covers what main does on resuming.
        controller.pause().stop();
        // Row 2 of the folders screen is Business; item 1 deletes it after OK.
        longPress(list, 2, 1);
        ok();
        controller.restart().start().resume();
        idle();
        // With its folder gone, main falls back to the title "All" and lists both documents.
        assertEquals("All", main.getSupportActionBar().getTitle());
        assertEquals(2, list(main).getCount());
        // list still refers to the folders screen here, whose All documents row counts both
        // documents.
        assertEquals("2", text(list.getChildAt(0), R.id.count));
        for (Object document : DocumentRepository.getDocuments()) {
            assertFalse(((ScannedDocument) document).hasFolder());
        }
        assertEquals("2", text(drawer(main).getChildAt(1), R.id.count));

        // After a fresh process neither document shows a folder name.
        TestSupport.freshProcess();
        list = list(start());
        assertEquals(2, list.getCount());
        assertEquals("", text(list.getChildAt(0), R.id.folder));
        assertEquals("", text(list.getChildAt(1), R.id.folder));
    }
}
