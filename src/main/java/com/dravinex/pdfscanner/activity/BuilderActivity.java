/*
 * Collects picture files from the camera, an album picker or the picture editor, shows them in a
 * list and turns them into a PDF with one picture per page. Pictures arrive through
 * onActivityResult under request codes 0, 3 and 4, and the list order is the page order. The
 * static helpers take the activity as a parameter and read or set its fields, such as pictures,
 * docTitle and newDocTitle. The static handlers and cameraPicturePath are shared by every instance
 * and are rebound in onCreate. The list is kept across recreation as absolute paths through the
 * saved instance state.
 */
package com.dravinex.pdfscanner.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.google.analytics.tracking.android.EasyTracker;
import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.adapter.ScanListAdapter;
import com.dravinex.pdfscanner.store.Actions;
import com.dravinex.pdfscanner.store.DocumentRepository;
import com.dravinex.pdfscanner.store.NotificationController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BuilderActivity extends RootActivity {

    public static String pictureFilePrefix = "image";
    public static int pictureCounter = -1;
    /**
     * Replaced in every onCreate with handlers built from the newest instance, so they always
     * refer to the latest activity.
     */
    static Handler errorHandler;
    static Handler startSyncHandler;
    static Handler progressHandler;
    /**
     * Read when the camera result (request 0) comes back, and saved and restored with the instance
     * state so that result still finds its file.
     */
    static String cameraPicturePath;

    RelativeLayout spinnerLayout;
    private ListView listView;
    private LinearLayout emptyView;

    private ImageButton cancelButton;
    private ImageButton scanButton;
    ImageButton buildButton;
    private ScanListAdapter adapter;

    /**
     * Raw list of File, created in onCreate as a LinkedList; its order is the page order in
     * buildDocument.
     */
    List pictures;
    String docTitle;
    /**
     * Reset to empty each time the title dialog opens.
     */
    String newDocTitle;
    /**
     * Stays -1 when the launching intent carries no folder_id extra.
     */
    long folderId = -1;

    // Writes every picture, centered on its own page, into a PDF at the given file.
    static Document buildDocument(BuilderActivity activity, File file) throws DocumentException, IOException {
        Document document = new Document();
        FileOutputStream out = new FileOutputStream(file);
        PdfWriter writer = PdfWriter.getInstance(document, out);
        document.open();
        PdfContentByte content = writer.getDirectContent();
        document.setMargins(0.0F, 0.0F, 0.0F, 0.0F);
        try {
            for (File picture : (List<File>) activity.pictures) {
                Image image = Image.getInstance(android.support.v4.content.AppUtils.readFile(picture));
                // Reads the activity's own preferences (getPreferences), not the default shared
                // ones; when prefs_hq is false or missing, the colour space of each picture is
                // simplified.
                if (!activity.getPreferences(0).getBoolean("prefs_hq", false)) {
                    image.simplifyColorspace();
                }
                // Scales while keeping the aspect ratio, so only one side fills the page.
                image.scaleToFit(document.getPageSize().getWidth(), document.getPageSize().getHeight());
                // Offsets are truncated to whole points. For example, on a 595 by 842 page a
                // picture scaled to 595 by 400 is placed at x 0 and y (842 - 400) / 2 = 221.
                image.setAbsolutePosition((float) (int) ((document.getPageSize().getWidth() - image.getScaledWidth()) / 2.0F),
                        (float) (int) ((document.getPageSize().getHeight() - image.getScaledHeight()) / 2.0F));
                content.addImage(image);
                // Starts a new page after each picture so the next one gets its own page.
                document.newPage();
            }
        } catch (Exception e) {
            // A picture that fails leaves the document unfinished: its file is closed, not it.
            out.close();
            throw e;
        }
        // Closing finishes the PDF and writes its remaining data to the stream.
        document.close();
        return document;
    }

    static void showPictureSourceDialog(BuilderActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The chosen entry of R.array.picture_choose goes to CameraAlbumClickListener.
        builder.setItems(R.array.picture_choose, new CameraAlbumClickListener(activity));
        builder.create().show();
    }

    static void askDocumentTitle(BuilderActivity activity) {
        // Proposes a generated name; the text is preselected, so typing replaces it whole.
        activity.docTitle = DocumentRepository.newDocumentFileName();
        activity.newDocTitle = "";
        EditText titleInput = new EditText(activity);
        titleInput.setText(activity.docTitle);
        titleInput.setSelectAllOnFocus(true);
        titleInput.setSingleLine(true);
        new AlertDialog.Builder(activity).setTitle(R.string.TITLE_DOC_TITLE).setView(titleInput)
                .setPositiveButton(R.string.INFO_OK, new NameConfirmClickListener(activity, titleInput))
                .setNegativeButton(R.string.INFO_CANCEL, new EmptyDialogClickListener()).show();
        // Called after the dialog is shown so the keyboard appears for the input.
        Actions.showKeyboard(activity);
    }

    static void startBuild(BuilderActivity activity) {
        // Reports how many pictures go into the document, then saves off the UI thread in
        // SaveDocumentTask.
        EasyTracker.getTracker().sendEvent("info", "nb_pictures_used", String.valueOf(activity.pictures.size()), 0L);
        new Thread(new SaveDocumentTask(activity)).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_builder);
        PreferenceManager.getDefaultSharedPreferences(this);

        if (getIntent().hasExtra("folder_id")) {
            folderId = getIntent().getLongExtra("folder_id", -1);
        }

        Actions.init(this);

        errorHandler = new ErrorToastHandler(this);
        startSyncHandler = new StartSyncHandler();
        progressHandler = new ProgressHandler(this);

        adapter = new ScanListAdapter(this, pictures);
        listView = (ListView) findViewById(R.id.listview);
        emptyView = (LinearLayout) findViewById(R.id.empty);
        listView.setAdapter(adapter);

        spinnerLayout = (RelativeLayout) findViewById(R.id.spinner);

        // The adapter gets this list through setPages when pictures are added or restored.
        pictures = new LinkedList();

        // Set up the buttons
        cancelButton = (ImageButton) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new FinishClickListener(this));

        scanButton = (ImageButton) findViewById(R.id.scan);
        scanButton.setOnClickListener(new ScanClickListener(this));

        buildButton = (ImageButton) findViewById(R.id.build);
        buildButton.setOnClickListener(new ConvertClickListener(this));
        // Enabled only once at least one picture has been added or restored.
        buildButton.setClickable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        EasyTracker.getTracker().sendView("/Builder");
        // Registers this screen with NotificationController; refreshView reads it back from there.
        NotificationController.getInstance().setActivity(this);
    }

    /**
     * Casts the registered activity, so it only works while a BuilderActivity is the one
     * registered with NotificationController.
     */
    public static void refreshView() {
        ((BuilderActivity) NotificationController.getInstance().getActivity()).adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Edited picture: replaces the entry at position. A missing index (-1) or a
                // missing path leaves the list unchanged, but the view is refreshed anyway.
                case 4:
                    int pictureIndex = data.getExtras().getInt("position", -1);
                    String croppedPicture = data.getExtras().getString("edited_picture");
                    if (pictureIndex != -1 && croppedPicture != null) {
                        pictures.set(pictureIndex, new File(croppedPicture));
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    addPicturesFromIntent(data);
                    break;
                // Camera shot: the path comes from the static cameraPicturePath, not from the
                // result intent.
                case 0:
                    File file = new File(cameraPicturePath);
                    pictures.add(file);
                    adapter.setPages(pictures);
                    adapter.notifyDataSetChanged();
                    buildButton.setClickable(true);
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void addPicturesFromIntent(Intent data) {
        // A missing extra or an empty array changes nothing, and the build button keeps its state.
        if (data.hasExtra("all_path")) {
            String[] paths = data.getStringArrayExtra("all_path");
            if (paths.length != 0) {
                for (int i = 0; i < paths.length; i++) {
                    String absolutePath = paths[i];
                    File photo = new File(absolutePath);
                    pictures.add(photo);
                }

                adapter.setPages(pictures);
                adapter.notifyDataSetChanged();
                buildButton.setClickable(true);
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("currentShooterPicture", cameraPicturePath);

        // The Bundle only holds strings here, so each File is stored as its absolute path.
        ArrayList<String> listToBeSaved = new ArrayList(pictures.size());

        List<File> files = (List<File>) pictures;
        for (File file : files) {
            String absolutePath = file.getAbsolutePath();
            listToBeSaved.add(absolutePath);
        }
        outState.putStringArrayList("mBitmapFiles", listToBeSaved);
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);

        cameraPicturePath = inState.getString("currentShooterPicture");

        List<String> pictureFileNames = inState.getStringArrayList("mBitmapFiles");
        // The paths are appended to the list created in onCreate; the list and the build button
        // are turned on only when at least one picture came back.
        for (String fileName : pictureFileNames) {
            File file = new File(fileName);
            pictures.add(file);
        }
        if (!pictures.isEmpty()) {
            adapter.setPages(pictures);
            buildButton.setClickable(true);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

}
