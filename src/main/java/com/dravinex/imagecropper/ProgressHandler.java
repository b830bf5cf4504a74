/*
 * Toggles the activity's progress view: after normal dispatch, a message whose what is 1 shows it
 * and any other message hides it.
 */
package com.dravinex.imagecropper;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ProgressHandler extends Handler {
    private CropActivity activity;

    ProgressHandler(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        activity.progressView.setVisibility(msg.what == 1 ? View.VISIBLE
                : View.GONE);
    }
}
