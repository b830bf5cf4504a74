/*
 * Click handler that finishes the given BuilderActivity, closing that screen.
 */
package com.dravinex.pdfscanner.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    private BuilderActivity activity;

    FinishClickListener(BuilderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
