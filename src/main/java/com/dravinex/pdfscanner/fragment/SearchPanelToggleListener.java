/*
 * Shows or hides the fragment's search panel each time the attached view is clicked.
 */
package com.dravinex.pdfscanner.fragment;

import android.view.View;

final class SearchPanelToggleListener implements View.OnClickListener {

    private PdfViewerFragment fragment;

    SearchPanelToggleListener(PdfViewerFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        fragment.toggleSearchPanel();
    }
}
