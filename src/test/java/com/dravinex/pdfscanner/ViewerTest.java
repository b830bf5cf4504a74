/*
 * Checks the PDF viewer reached two ways: by clicking a document in the main list, and by starting
 * MuPDFActivity with an intent carrying the file path and document id. storePdf writes real PDFs
 * with the com.lowagie writer at the path the store assigns, and the tests follow paging and
 * search through the "n / total" label, waiting with idleUntil where the viewer answers later.
 */
package com.dravinex.pdfscanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravinex.pdfscanner.activity.MainActivityWithMenu;
import com.dravinex.pdfscanner.activity.MuPDFActivity;
import com.dravinex.pdfscanner.db.DataStore;
import com.dravinex.pdfscanner.model.ScannedDocument;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** J8: the viewer, from the list and by intent. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
    }

    /** Stores a document whose PDF has one page per word, optionally behind a user password. */
    private static ScannedDocument storePdf(String name, String password, String... pages) throws Exception {
        // createDocument fixes the file path, and the PDF is written there afterwards so the
        // stored record and the file match.
        DataStore store = new DataStore(RuntimeEnvironment.getApplication());
        store.open();
        ScannedDocument document = store.createDocument(name);
        Document pdf = new Document();
        PdfWriter writer = PdfWriter.getInstance(pdf, new FileOutputStream(document.getFilePath(RuntimeEnvironment.getApplication())));
        if (password != null) {
            // Given user password, fixed owner password, printing allowed, 128-bit standard
            // encryption; opening must then ask for the user password.
            writer.setEncryption(password.getBytes(), "owner".getBytes(), PdfWriter.ALLOW_PRINTING, PdfWriter.STANDARD_ENCRYPTION_128);
        }
        pdf.open();
        // Each string becomes one page, even a several-word one such as "first page"; three
        // strings give the "1 / 3" the test expects.
        for (String page : pages) {
            pdf.add(new Paragraph(page));
            pdf.newPage();
        }
        pdf.close();
        return document;
    }

    private static String pageNumber(android.app.Activity activity) throws Exception {
        // Idles so the label shows the latest page change.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.page_number)).getText().toString();
    }

    private static void search(android.app.Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.search_text)).setText(text);
        activity.findViewById(R.id.search_next).performClick();
    }

    @Test
    public void listOpensViewerThatPagesSearchesAndActs() throws Exception {
        storePdf("document-1.pdf", null, "first page", "the needle is here", "last page");
        final MainActivityWithMenu activity = Robolectric.buildActivity(MainActivityWithMenu.class).setup().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The page label is read from the main activity itself, so the viewer is expected to show
        // inside it rather than as a new activity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("1 / 3", pageNumber(activity));

        SeekBar slider = (SeekBar) activity.findViewById(R.id.page_slider);
        // Slider at max progress is the last page.
        slider.setProgress(slider.getMax());
        assertEquals("3 / 3", pageNumber(activity));

        activity.findViewById(R.id.search_open).performClick();
        ((SeekBar) activity.findViewById(R.id.page_slider)).setProgress(0);
        search(activity, "needle");
        TestSupport.idleUntil(() -> pageNumber(activity).equals("2 / 3"));
        // A miss toasts "Text not found" and leaves the page where it was.
        search(activity, "absent");
        TestSupport.idleUntil(() -> "Text not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2 / 3", pageNumber(activity));

        // The rename action, shown after opening the actions, brings up a dialog titled Rename.
        activity.findViewById(R.id.show_actions).performClick();
        activity.findViewById(R.id.action_rename).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rename", shadowOf(rename).getTitle().toString());
    }

    @Test
    public void protectedPdfByIntentAsksForItsPassword() throws Exception {
        ScannedDocument document = storePdf("document-2.pdf", "secret", "one", "two");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MuPDFActivity.class)
                .putExtra("FileName", document.getFilePath(RuntimeEnvironment.getApplication()))
                .putExtra("DocId", document.getDocumentId());
        // The password prompt is expected at once, before any page shows.
        MuPDFActivity activity = Robolectric.buildActivity(MuPDFActivity.class, intent).setup().get();

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText("wrong");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A wrong password must bring a new prompt that is showing, not the same one again.
        assertEquals(true, again != prompt && again.isShowing());
        ((EditText) shadowOf(again).getView()).setText("secret");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The right password opens the document at its first page.
        assertEquals("1 / 2", pageNumber(activity));
    }
}
