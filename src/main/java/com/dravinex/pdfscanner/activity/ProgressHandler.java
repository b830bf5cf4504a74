/*
 * Handler that toggles BuilderActivity's spinner layout: a message whose what equals 1 makes the
 * layout visible, and any other value hides it.
 */
package com.dravinex.pdfscanner.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ProgressHandler extends Handler {

    private BuilderActivity activity;

    ProgressHandler(BuilderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        // Normal dispatch runs first, so message callbacks and handleMessage run before the
        // spinner changes.
        super.dispatchMessage(msg);
        activity.spinnerLayout.setVisibility(msg.what == 1 ? View.VISIBLE : View.GONE);
    }

}
