/*
 * Sets the viewer's mode to 3 and shows flipper child 2, the document actions; toggleSearchPanel
 * later brings mode back to 1.
 */
package com.dravinex.pdfscanner.fragment;

import android.view.View;

final class ShowActionsClickListener implements View.OnClickListener {

    private PdfViewerFragment fragment;

    ShowActionsClickListener(PdfViewerFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        fragment.mode = 3;
        fragment.actionFlipper.setDisplayedChild(fragment.mode - 1);
    }
}
