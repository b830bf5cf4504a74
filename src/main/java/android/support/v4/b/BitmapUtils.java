/*
 * Decodes a picture file in two passes. The first pass, with inJustDecodeBounds, reads only the
 * size into options. The loop doubles the sample size while one more halving would still cover the
 * wanted box. The second pass then decodes at that power of two.
 */
package android.support.v4.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The app's own bitmap helper.
 */
public final class BitmapUtils {

    /**
     * Decodes the picture at path, sampled down by powers of two while it stays at least
     * maxWidth by maxHeight.
     */
    public static Bitmap decodeSampledBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // For a 4000 by 3000 picture and a 1080 by 1080 box, 2000 by 1500 still covers the box, so
        // sampleSize becomes 2. The next step, 1000 by 750, does not, so the picture is decoded at
        // 2000 by 1500.
        while (options.outWidth / (sampleSize * 2) >= maxWidth
                && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
