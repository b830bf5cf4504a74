package com.dravinex.pdfscanner.activity;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {

    private BuilderActivity activity;

    SaveClickListener(BuilderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Delegates to the static showPictureSourceDialog with the owning activity.
        BuilderActivity.showPictureSourceDialog(activity);
    }
}
