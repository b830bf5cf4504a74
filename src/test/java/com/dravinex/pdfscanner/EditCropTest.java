/*
 * Robolectric tests for EditActivity and CropActivity. They build small PNGs with flat-coloured
 * halves or quarters, pass the file path in an intent extra and press the screens' buttons. The
 * result is then read back by decoding the file named in the result intent and checking its size
 * and pixel colours. The crop test draws the screen and gives window focus before dragging the
 * crop rectangle with synthetic touch events, then checks that the cut-out matches the dragged
 * area.
 */
package com.dravinex.pdfscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dravinex.imagecropper.CropActivity;
import com.dravinex.imagecropper.CropperView;
import com.dravinex.pdfscanner.activity.EditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** J5 edit a page and J6 crop it. */
@RunWith(RobolectricTestRunner.class)
public class EditCropTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from the state TestSupport.freshProcess sets up.
        TestSupport.freshProcess();
    }

    /** A PNG whose left half and right half (or quarters, with four colours) differ. */
    private static String picture(int width, int height, int... colors) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Left half gives 0 and right half 1; only with more than two colours does the
                // bottom half add 2. For 400x400, pixel (300, 250) gives 1 + 2 = 3, the fourth
                // colour.
                int quarter = (x < width / 2 ? 0 : 1) + (colors.length > 2 && y >= height / 2 ? 2 : 0);
                bitmap.setPixel(x, y, colors[quarter]);
            }
        }
        // Each picture gets its own temp file in the cache directory, and only its path is passed
        // on.
        File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    private static EditActivity edit(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("file", path).putExtra("position", 2);
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    private static boolean grey(int color) {
        // True when all three channels are equal, as in any black-and-white output.
        return Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color);
    }

    @Test
    public void rotateTwiceBlackAndWhiteAndSave() throws Exception {
        EditActivity activity = edit(picture(40, 20, Color.RED, Color.BLUE));
        // Two rotations make a half turn, so the 40x20 size is kept and the halves swap sides.
        activity.findViewById(R.id.rotate).performClick();
        activity.findViewById(R.id.rotate).performClick();
        // Toggles the colour mode; the assertions expect grey pixels afterwards.
        activity.findViewById(R.id.colors).performClick();
        activity.findViewById(R.id.save).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(2, shadow.getResultIntent().getIntExtra("position", -1));
        Bitmap saved = BitmapFactory.decodeFile(shadow.getResultIntent().getStringExtra("edited_picture"));
        assertEquals(40, saved.getWidth());
        int left = saved.getPixel(5, 10);
        int right = saved.getPixel(35, 10);
        // Half a turn puts the blue half on the left; grey blue is darker than grey red.
        assertTrue(grey(left) && grey(right) && Color.red(left) < Color.red(right));
    }

    @Test
    public void editWithoutAPictureCloses() {
        // Without a "file" extra the edit screen finishes during setup.
        assertTrue(Robolectric.buildActivity(EditActivity.class).setup().get().isFinishing());
    }

    @Test
    public void cropButtonStartsCropAndItsPictureIsSaved() throws Exception {
        String original = picture(40, 20, Color.RED, Color.BLUE);
        EditActivity activity = edit(original);
        activity.findViewById(R.id.crop).performClick();
        // Crop starts for a result and receives the original picture path in "orig_uri".
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(original, crop.getStringExtra("orig_uri"));

        // A 10x8 all-green picture comes back as "cropped_uri"; saving must output it as is, so
        // its centre (5, 4) is green.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("cropped_uri", picture(10, 8, Color.GREEN, Color.GREEN)));
        activity.findViewById(R.id.save).performClick();
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("edited_picture"));
        assertEquals(10, saved.getWidth());
        assertEquals(Color.GREEN, saved.getPixel(5, 4));
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp; the move and up both land on the target point, and
        // the screen is drawn afterwards.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
        drawScreen(view);
    }

    private static void drawScreen(View view) {
        View screen = view.getRootView();
        // Draws the whole view tree into an off-screen bitmap so drawing-time state is set up as
        // on a device.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void cropStoresTheCutOutAndCancelReturnsCanceled() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("orig_uri", picture(400, 400, Color.RED, Color.BLUE, Color.GREEN, Color.BLACK));
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class, intent).setup();
        CropActivity activity = controller.get();
        ImageView image = (ImageView) activity.findViewById(R.id.image);
        View cropper = activity.findViewById(R.id.cropper);
        // As on a device: the first frame, then window focus.
        drawScreen(cropper);
        controller.windowFocusChanged(true);

        // The rectangle covers the picture as shown: drag its right and bottom edges to the middle.
        RectF shown = new RectF(image.getDrawable().getBounds());
        image.getImageMatrix().mapRect(shown);
        // Drags the right edge at mid-height to the centre, leaving the left half.
        drag(cropper, shown.right, shown.centerY(), shown.centerX(), shown.centerY());
        // Grabs the bottom edge halfway across the remaining rectangle and drags it to the centre,
        // leaving the top-left quarter.
        drag(cropper, (shown.left + shown.centerX()) / 2, shown.bottom, (shown.left + shown.centerX()) / 2, shown.centerY());
        // Reads the private handleMap by reflection and expects five entries.
        Field handles = CropperView.class.getDeclaredField("handleMap");
        handles.setAccessible(true);
        assertEquals(5, ((Map) handles.get(cropper)).size());
        activity.findViewById(R.id.save).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap cutOut = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("cropped_uri"));
        // The top-left quarter of a 400x400 picture is 200x200, allowing one pixel either way.
        assertEquals(200, cutOut.getWidth(), 1);
        assertEquals(200, cutOut.getHeight(), 1);
        int topLeft = cutOut.getPixel(100, 100);
        // The centre of the cut-out must be strongly red, the colour of the picture's top-left
        // quarter.
        assertTrue(Color.red(topLeft) > 200 && Color.green(topLeft) < 50 && Color.blue(topLeft) < 50);

        // A second activity built from the same intent checks that cancel returns RESULT_CANCELED
        // and finishes.
        CropActivity canceled = Robolectric.buildActivity(CropActivity.class, intent).setup().windowFocusChanged(true).get();
        canceled.findViewById(R.id.cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(canceled).getResultCode());
        assertTrue(canceled.isFinishing());
    }
}
