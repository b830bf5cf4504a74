/*
 * Ends the crop activity on click with RESULT_CANCELED, so the caller gets no cropped result and
 * no data intent.
 */
package com.dravinex.imagecropper;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private CropActivity activity;

    CancelClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // User cancels cropping
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
