/*
 * Restores the original bitmap in the image view, calls onWindowFocusChanged(false) on the
 * activity, then resets the cropper so its rectangle is rebuilt on next draw.
 */
package com.dravinex.imagecropper;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
    private CropActivity activity;

    ResetClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Reload image
        this.activity.imageView.setImageBitmap(this.activity.originalBitmap);
        this.activity.onWindowFocusChanged(false);
        this.activity.cropperView.reset();
    }
}
