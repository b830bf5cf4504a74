/*
 * Crop screen. onCreate decodes the picture, sampled against the screen width, and shows it. Each
 * layout of the image view recomputes shownScale and sizes the CropperView to the shown picture.
 * storeBitmapToPhotoDirectory divides the crop bounds by shownScale to get bitmap pixels, writes
 * the cut-out and signals progressHandler. shownScale stays 1 until the first layout, so bounds
 * map correctly only after that layout.
 */
package com.dravinex.imagecropper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.dravinex.pdfscanner.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the picture given in "orig_uri" under a CropperView whose rectangle first covers the
 * picture as shown; Save stores the cut-out and returns its path in "cropped_uri".
 */
public class CropActivity extends Activity implements View.OnLayoutChangeListener {
    /**
     * The field is static, so every instance shares it and each onCreate replaces it;
     * storeBitmapToPhotoDirectory always signals the handler of the latest activity.
     */
    static Handler progressHandler;

    ImageView imageView;
    CropperView cropperView;
    Bitmap originalBitmap;
    View progressView;
    /** Shown size of the picture divided by its size in pixels. */
    private float shownScale = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        imageView = (ImageView) findViewById(R.id.image);
        cropperView = (CropperView) findViewById(R.id.cropper);
        progressView = findViewById(R.id.progress);
        progressHandler = new ProgressHandler(this);

        // The screen width serves as both the wanted width and height. For a 3000 by 4000 picture
        // on a 1080-pixel screen, 1500 by 2000 still covers 1080 by 1080 but 750 by 1000 does not,
        // so the picture is decoded at 1500 by 2000.
        int width = android.support.v4.content.AppUtils.getScreenWidth(this);
        originalBitmap = android.support.v4.b.BitmapUtils.decodeSampledBitmap(getIntent().getStringExtra("orig_uri"), width, width);
        imageView.setImageBitmap(originalBitmap);
        // The listener is added after the bitmap is set, because onLayoutChange divides by
        // originalBitmap's size.
        imageView.addOnLayoutChangeListener(this);

        findViewById(R.id.save).setOnClickListener(new SaveClickListener(this));
        findViewById(R.id.reset).setOnClickListener(new ResetClickListener(this));
        findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Fits the crop rectangle to the picture as the image view shows it, centred like it. Layout
     * comes before the first draw, which fixes the rectangle; later layouts leave a dragged one.
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The smaller ratio fits the whole picture in the view. A 1080 by 1500 view and a 1500 by
        // 2000 bitmap give min(0.72, 0.75) = 0.72, so the crop size becomes 1080 by 1440.
        shownScale = Math.min((float) imageView.getWidth() / originalBitmap.getWidth(),
                (float) imageView.getHeight() / originalBitmap.getHeight());
        cropperView.setCropSize((int) (originalBitmap.getWidth() * shownScale),
                (int) (originalBitmap.getHeight() * shownScale));
    }

    /**
     * Cuts the bounds (top, right, bottom, left, as shown) out of the picture and stores it as a
     * JPEG in the app's pictures directory. Returns its path, or null when it can't be stored.
     */
    final String storeBitmapToPhotoDirectory(int[] bounds) {
        // Bounds are in shown pixels and are divided back to bitmap pixels, with the corner
        // clamped at zero. With shownScale 0.72 and bounds top 100, right 540, bottom 500, left 0,
        // the cut starts at (0, 138) and is 750 by 555 pixels.
        int left = Math.max(0, (int) (bounds[3] / shownScale));
        int top = Math.max(0, (int) (bounds[0] / shownScale));
        // Width and height are capped at what is left of the bitmap past the corner, so the cut
        // never runs off its right or bottom edge.
        int width = Math.min(originalBitmap.getWidth() - left, (int) ((bounds[1] - bounds[3]) / shownScale));
        int height = Math.min(originalBitmap.getHeight() - top, (int) ((bounds[2] - bounds[0]) / shownScale));
        String path = null;
        try {
            // createBitmap throws when the width or height is zero or negative; the catch then
            // leaves path null.
            Bitmap cutOut = Bitmap.createBitmap(originalBitmap, left, top, width, height);
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "cropped-" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            cutOut.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            path = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The message is sent whether or not storing worked; the caller tells the outcomes apart
        // by a null path.
        progressHandler.sendEmptyMessage(0);
        return path;
    }
}
