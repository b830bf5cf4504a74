/*
 * Click listener bound to one BuilderActivity at construction; the clicked view passed to onClick
 * is not used.
 */
package com.dravinex.pdfscanner.activity;

import android.view.View;

final class ScanClickListener implements View.OnClickListener {

    private BuilderActivity activity;

    ScanClickListener(BuilderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Delegates to the static showPictureSourceDialog with the owning activity.
        BuilderActivity.showPictureSourceDialog(activity);
    }
}
