/*
 * Click handler for the build button: when the button is clickable, it logs a convert event and
 * has BuilderActivity ask for a document title.
 */
package com.dravinex.pdfscanner.activity;

import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;

final class ConvertClickListener implements View.OnClickListener {

    private BuilderActivity activity;

    ConvertClickListener(BuilderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Clicks that arrive while buildButton is not clickable are ignored, with no event sent.
        if (activity.buildButton.isClickable()) {
            EasyTracker.getTracker().sendEvent("ui_action", "main_action", "convert", 0L);
            BuilderActivity.askDocumentTitle(activity);
        }
    }
}
