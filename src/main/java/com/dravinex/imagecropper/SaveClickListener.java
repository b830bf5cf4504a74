/*
 * On save, asks the progress handler to show its indicator, passes the cropper's bounds to the
 * activity to store the cropped image, and finishes the activity with the resulting URI.
 */
package com.dravinex.imagecropper;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;

final class SaveClickListener implements View.OnClickListener {
    private CropActivity activity;

    SaveClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CropActivity.progressHandler.sendMessage(Message.obtain(
                CropActivity.progressHandler, 1)); // waiting indicator-> on
        int[] bounds = activity.cropperView.getCropBounds();

        String fileUri = activity.storeBitmapToPhotoDirectory(bounds);

        Intent resultIntent = new Intent();
        resultIntent.putExtra("cropped_uri", fileUri);
        // A null URI from storing means failure, so the caller gets RESULT_CANCELED without the
        // intent.
        if (fileUri != null) {
            activity.setResult(Activity.RESULT_OK, resultIntent);
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
    }
}
