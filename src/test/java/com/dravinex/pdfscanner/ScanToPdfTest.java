/*
 * Drives the builder, camera and main screens under Robolectric to check that gallery and camera
 * pictures become one PDF, stored with its title and folder and listed on the main screen. The
 * JpegCamera shadow stands in for the device camera: capture sets its static picture bytes before
 * the camera screen is built, and autoFocus records which camera a test can later report focus on.
 * Robolectric doesn't chain activities, so helpers click through each screen as a user does and
 * hand every started intent's result back with receiveResult. setUp resets app statics and camera
 * info and declares a camera before every test.
 */
package com.dravinex.pdfscanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravinex.pdfscanner.activity.BuilderActivity;
import com.dravinex.pdfscanner.activity.CameraActivity;
import com.dravinex.pdfscanner.activity.EditActivity;
import com.dravinex.pdfscanner.activity.MainActivityWithMenu;
import com.dravinex.pdfscanner.db.DataStore;
import com.dravinex.pdfscanner.model.ScannedDocument;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J3 scan to PDF and J4 camera. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScanToPdfTest.JpegCamera.class)
public class ScanToPdfTest {

    /** The device's part: the shadow camera hands the picture callback no bytes, this one a JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Bytes handed to every picture callback; static so that whichever shadow instance
         * Robolectric makes sees the value capture set before building the screen.
         */
        static byte[] jpeg;
        /**
         * Last camera whose autoFocus ran, so a test can fire its focus callback through shadowOf;
         * stays null if the screen never asks to focus.
         */
        static Camera focusing;
        /**
         * The real Camera this shadow belongs to, injected by Robolectric and passed back to the
         * callbacks.
         */
        @RealObject Camera camera;

        /**
         * Calls super first so ShadowCamera keeps the callback that invokeAutoFocusCallback fires
         * later, then records the camera.
         */
        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            super.autoFocus(callback);
            focusing = camera;
        }

        /**
         * Calls only the JPEG callback, at once and on the calling thread; the shutter and raw
         * callbacks are never called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback callback) {
            callback.onPictureTaken(jpeg, camera);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Clears app statics that would otherwise carry one test's documents and settings into the
        // next.
        TestSupport.freshProcess();
        // ShadowCamera keeps camera info in a static table, so without this the two back cameras
        // added in one test would pile up in the next.
        ShadowCamera.clearCameraInfo();
        // Declares the camera feature so the app sees a device that has a camera.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    /**
     * Encodes a blank bitmap of the given size as JPEG at quality 90; only the size matters, since
     * tests read it back as the image width in the PDF.
     */
    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static String file(String name, byte[] data) throws Exception {
        // Writes into the app's cache dir and returns the path, which is the form the gallery
        // result carries.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), data);
        return file.getPath();
    }

    /** Scan button, then the picture source item (0 camera, 1 gallery); returns the started intent. */
    private static ShadowActivity.IntentForResult scan(BuilderActivity builder, int source) {
        builder.findViewById(R.id.scan).performClick();
        // Reads the latest alert dialog, so the scan click just before must be what opened the
        // source picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        // Returns and removes the intent started for result; the caller must feed its result back
        // with receiveResult, or the builder never sees the picture.
        return shadowOf(builder).getNextStartedActivityForResult();
    }

    private static void addFromGallery(BuilderActivity builder, String... paths) {
        ShadowActivity.IntentForResult pick = scan(builder, 1);
        // Fails if the gallery item starts anything but the multiple-pick action.
        assertEquals("luminous.ACTION_MULTIPLE_PICK", pick.intent.getAction());
        // The paths go back under the all_path extra as a string array, and their order becomes
        // the page order.
        shadowOf(builder).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("all_path", paths));
    }

    /** Runs the camera screen on the intent, creates its preview surface and presses capture. */
    private static CameraActivity capture(Intent intent, byte[] picture) {
        // Set before setup, because pressing capture calls takePicture straight away when the
        // device has no autofocus feature.
        JpegCamera.jpeg = picture;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // The preview SurfaceView is taken to be the first child the screen puts into
        // camera_preview.
        SurfaceView preview = (SurfaceView) ((ViewGroup) camera.findViewById(R.id.camera_preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric never creates the surface by itself, so each registered callback is told by
        // hand that it exists before capture is pressed.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        camera.findViewById(R.id.button_capture).performClick();
        return camera;
    }

    private static View pageButton(BuilderActivity builder, int row, int id) {
        // Idles first so the list rows reflect the last page change; row is the visible position.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) builder.findViewById(R.id.listview)).getChildAt(row).findViewById(id);
    }

    private static void build(BuilderActivity builder, String title) {
        // The dialog's view is the title EditText; callers wait with idleUntil, as the builder
        // finishes only once the PDF is saved.
        builder.findViewById(R.id.build).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(title);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns the /Width of each page's image in page order; for example, the camera shot (150
     * wide) and b rotated from 200x100 give [150, 100].
     */
    private static List<Integer> pictureWidths(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        List<Integer> widths = new ArrayList<>();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            PdfDictionary images = reader.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
            // Takes only the first XObject key, so each page is taken to hold one image;
            // getPdfObject resolves the indirect reference to its dictionary.
            PdfDictionary image = (PdfDictionary) PdfReader.getPdfObject(images.get(images.getKeys().iterator().next()));
            widths.add(image.getAsNumber(PdfName.WIDTH).intValue());
        }
        return widths;
    }

    private static List storedDocuments() {
        // Opens its own DataStore, so the check looks past the screens at what was really saved.
        DataStore store = new DataStore(RuntimeEnvironment.getApplication());
        store.open();
        return store.listDocuments();
    }

    private static String firstRow(MainActivityWithMenu main, int id) {
        // Idles so the list has its rows, asserts there is exactly one document, and returns the
        // text of view id in that row.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) main.findViewById(android.R.id.list);
        assertEquals(1, list.getCount());
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void scanFromFolderBuildsFiledPdfInPageOrder() throws Exception {
        // Kept as a controller so main can be paused while the builder runs and resumed at the
        // end.
        ActivityController<MainActivityWithMenu> mainController = Robolectric.buildActivity(MainActivityWithMenu.class).setup();
        MainActivityWithMenu main = mainController.get();
        ListView drawer = (ListView) main.findViewById(R.id.navigation_drawer);
        // Drawer row 3 is chosen before adding, and the stored document is later expected in
        // folder Business.
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.add_document).performClick();
        // Pauses main as leaving it would, so the resume at the end has to refresh its list.
        mainController.pause();
        BuilderActivity builder = Robolectric.buildActivity(BuilderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // Pages start as a (100x200) then b (200x100); the camera shot follows as the third.
        addFromGallery(builder, file("a.jpg", jpeg(100, 200)), file("b.jpg", jpeg(200, 100)));
        ShadowActivity.IntentForResult shot = scan(builder, 0);
        CameraActivity camera = capture(shot.intent, jpeg(150, 150));
        // Copies the camera screen's result code and intent to the builder, as the system would on
        // return.
        shadowOf(builder).receiveResult(shot.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals(3, ((ListView) builder.findViewById(R.id.listview)).getCount());

        pageButton(builder, 2, R.id.up).performClick();      // a, camera, b
        pageButton(builder, 0, R.id.delete).performClick();  // camera, b
        pageButton(builder, 1, R.id.edit).performClick();    // b turned a quarter: 100 wide
        // The builder changes the page only once receiveResult delivers the editor's answer.
        ShadowActivity.IntentForResult edit = shadowOf(builder).getNextStartedActivityForResult();
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit.intent).setup().get();
        // One rotation turns b's 200x100 into 100x200, so its width in the PDF becomes 100.
        editor.findViewById(R.id.rotate).performClick();
        editor.findViewById(R.id.save).performClick();
        shadowOf(builder).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        build(builder, "Receipts");
        // The builder finishing is the sign that the PDF was written and the document stored.
        TestSupport.idleUntil(builder::isFinishing);

        ScannedDocument stored = (ScannedDocument) storedDocuments().get(0);
        assertEquals("Receipts", stored.getLabel());
        assertEquals("Business", stored.getFolder().getName());
        // 150 then 100 shows both that the move and delete set the order and that the rotation
        // reached the file.
        assertEquals(Arrays.asList(150, 100), pictureWidths(new File(stored.getFilePath(main))));

        // The resumed main screen must list the new document without a restart.
        mainController.resume();
        assertEquals("Receipts", firstRow(main, R.id.name));
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        assertEquals("Receipts", firstRow(main, R.id.name));

        // A new process must read title and folder back from storage.
        TestSupport.freshProcess();
        main = Robolectric.buildActivity(MainActivityWithMenu.class).setup().get();
        assertEquals("Receipts", firstRow(main, R.id.name));
        assertEquals("Business", firstRow(main, R.id.folder));
    }

    @Test
    public void cameraFocusesCapturesAndReturnsThePicture() throws Exception {
        // With autofocus declared, pressing capture is expected to wait for focus instead of
        // shooting.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        byte[] picture = jpeg(40, 30);
        CameraActivity camera = capture(new Intent().putExtra("path", target.getPath()), picture);
        // Until focus is reported the buttons stay shown and the screen stays open.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.layout_button).getVisibility());
        assertFalse(camera.isFinishing());

        // Reporting success on the focusing camera takes the picture; its bytes must land at the
        // path extra unchanged, with RESULT_OK, and the screen closes.
        shadowOf(JpegCamera.focusing).invokeAutoFocusCallback(true, JpegCamera.focusing);
        assertArrayEquals(picture, Files.readAllBytes(target.toPath()));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void pictureThatIsNoImageGivesToastAndNoDocument() throws Exception {
        BuilderActivity builder = Robolectric.buildActivity(BuilderActivity.class).setup().get();
        // Text bytes under a .jpg name, so only decoding can tell it isn't a picture.
        addFromGallery(builder, file("notes.jpg", "not a picture".getBytes()));
        build(builder, "Broken");
        // Waits for the toast, which comes only after building fails.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Sorry, one of the pictures can't be converted in PDF. Please, retry.", ShadowToast.getTextOfLatestToast());
        // The builder stays open and nothing is stored, so the user can retry.
        assertFalse(builder.isFinishing());
        assertTrue(storedDocuments().isEmpty());
    }

    @Test
    public void cameraOpensOneBackCameraAndReleasesItWhenPaused() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Two back cameras, of which the screen is expected to open only id 0.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, back);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class,
                new Intent().putExtra("path", "shot.jpg")).setup();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // Reads the private camera field by reflection; the test breaks if that field is renamed.
        Field field = CameraActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera opened = (Camera) field.get(controller.get());

        // Pause must release the camera; after resume the preview still has one child, so no
        // second surface view is added beside the old one.
        controller.pause().resume();
        assertTrue(shadowOf(opened).isReleased());
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.camera_preview)).getChildCount());
    }

    @Test
    public void rotatedBuilderKeepsItsPages() throws Exception {
        ActivityController<BuilderActivity> controller = Robolectric.buildActivity(BuilderActivity.class).setup();
        addFromGallery(controller.get(), file("a.jpg", jpeg(10, 20)), file("b.jpg", jpeg(20, 10)));
        // recreate stands in for a configuration change such as rotation; both pages must survive
        // it.
        controller.recreate();
        BuilderActivity builder = controller.get();
        assertEquals(2, ((ListView) builder.findViewById(R.id.listview)).getCount());
        // With pages present the empty hint is hidden and build can be pressed.
        assertEquals(View.GONE, builder.findViewById(R.id.empty).getVisibility());
        assertTrue(builder.findViewById(R.id.build).isClickable());
    }
}
