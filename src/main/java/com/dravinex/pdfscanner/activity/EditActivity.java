/*
 * Edits one picture named by the "file" extra. It shows a downsampled copy and lets the user
 * switch between colour and black-and-white, rotate in quarter turns and crop through
 * CropActivity. The edit state lives in colorMode, rotation and croppedBitmap. updatePreview only
 * changes what is on screen: colour through a view filter and rotation through a new rotated
 * bitmap. saveEditedBitmap writes rotation and greyscale into the pixels and stores the result as
 * a new PNG in the app's files directory. The static helpers take the activity as a parameter and
 * change its state.
 */
package com.dravinex.pdfscanner.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dravinex.imagecropper.CropActivity;
import com.dravinex.pdfscanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EditActivity extends ActionBarActivity {

    /**
     * Each mode maps to the other, so toggling twice returns to the starting mode.
     */
    static Map<ColorMode, ColorMode> modeToggleMap = new HashMap<ColorMode, ColorMode>();

    private ImageButton saveButton;
    private ImageButton colorsButton;
    private ImageButton rotateButton;
    private ImageButton cropButton;
    private ImageView imageView;

    File imageFile = null;

    Bitmap originalBitmap;
    Bitmap croppedBitmap = null;
    /**
     * Degrees; only 0, -90, -180 or -270, as kept by rotateCounterClockwise.
     */
    int rotation = 0;

    ColorMode colorMode = ColorMode.COLORS;

    static {
        modeToggleMap.put(ColorMode.COLORS, ColorMode.BLACK_AND_WHITE);
        modeToggleMap.put(ColorMode.BLACK_AND_WHITE, ColorMode.COLORS);
    }

    static String saveBitmap(EditActivity activity, Bitmap bitmap) {
        // Returns the saved file's path, or null if writing failed.
        return activity.saveEditedBitmap(bitmap);
    }

    static void toggleColorMode(EditActivity activity) {
        activity.colorMode = modeToggleMap.get(activity.colorMode);
    }

    // Turns a quarter turn counter-clockwise, wrapping back to 0 after a full turn.
    static void rotateCounterClockwise(EditActivity activity) {
        // For example: 0, then -90, -180 and -270, and the fourth turn reaches -360, which is
        // reset to 0.
        activity.rotation -= 90;
        if (activity.rotation == -360) {
            activity.rotation = 0;
        }
    }

    static void startCrop(EditActivity activity) {
        Intent intent = new Intent(activity, CropActivity.class);
        // CropActivity works on the full file, not the downsampled bitmap; request code 1 is
        // matched in onActivityResult.
        intent.putExtra("orig_uri", activity.imageFile.getAbsolutePath());
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit);
        if (getIntent().hasExtra("file")) {
            String fileName = getIntent().getExtras().getString("file");
            imageFile = new File(fileName);
        }
        // Without a "file" extra the screen closes, and the return skips all view setup.
        if (imageFile == null) {
            finish();
            return;
        }

        // Set up the buttons
        imageView = (ImageView) findViewById(R.id.image);
        saveButton = (ImageButton) findViewById(R.id.save);
        colorsButton = (ImageButton) findViewById(R.id.colors);
        rotateButton = (ImageButton) findViewById(R.id.rotate);
        cropButton = (ImageButton) findViewById(R.id.crop);

        // Set up the image view
        int width = android.support.v4.content.AppUtils.getScreenWidth(this) / 2;
        // Decoded with a requested size of half the screen width in both dimensions to keep memory
        // low for the preview.
        originalBitmap = android.support.v4.b.BitmapUtils.decodeSampledBitmap(imageFile.getAbsolutePath(),
                width, width);

        imageView.setImageBitmap(originalBitmap);

        saveButton.setOnClickListener(new EditSaveClickListener(this));
        colorsButton.setOnClickListener(new EditColorsClickListener(this));
        rotateButton.setOnClickListener(new EditRotateClickListener(this));
        cropButton.setOnClickListener(new EditCropClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data.hasExtra("cropped_uri")) {
                    String filePath = data.getStringExtra("cropped_uri");
                    // The cropped file is decoded and replaces any earlier crop; originalBitmap is
                    // kept.
                    croppedBitmap = BitmapFactory.decodeFile(filePath);
                    updatePreview();
                }
            }
        }
    }

    final void updatePreview() {
        // If there's a cropped bitmap, then load that bitmap
        // Otherwise, load the original bitmap
        Bitmap bitmap = croppedBitmap != null ? croppedBitmap : originalBitmap;
        ColorMatrix colorMatrix = new ColorMatrix();

        switch (colorMode) {
            case COLORS:
                colorMatrix.reset();
                break;
            case BLACK_AND_WHITE:
                // Saturation 0 gives greyscale; it is applied as a view filter, so the bitmap
                // itself is untouched.
                colorMatrix.setSaturation(0);
                break;
        }
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(colorMatrixColorFilter);
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // Always rotates from the unrotated source, so repeated previews do not add their
            // turns up.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        }
        imageView.setImageBitmap(bitmap);
    }

    private String saveEditedBitmap(Bitmap bitmap) {
        // apply rotation
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        // apply mode
        if (this.colorMode != ColorMode.COLORS) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            // A mutable ARGB_8888 copy is needed because a Canvas can only draw into a mutable
            // bitmap; the copy is then redrawn onto itself through the greyscale filter.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            Paint paint = new Paint();
            paint.setColorFilter(filter);

            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }

        // save
        String identifier = UUID.randomUUID().toString();
        String name = "edited-" + identifier + ".png";
        String path = getFilesDir() + "/" + name;
        File pictureFile = new File(path);
        FileOutputStream outputStream;
        try {
            File parent = pictureFile.getParentFile();
            parent.mkdirs();
            pictureFile.createNewFile();
            outputStream = new FileOutputStream(pictureFile);
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null instead of a path.
            path = null;
        }
        return path;
    }

}
