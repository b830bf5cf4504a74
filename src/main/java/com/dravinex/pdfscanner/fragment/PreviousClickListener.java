/*
 * Steps the search backward to the previous match by passing direction -1 to the fragment's
 * search.
 */
package com.dravinex.pdfscanner.fragment;

import android.view.View;

final class PreviousClickListener implements View.OnClickListener {

    private PdfViewerFragment fragment;

    PreviousClickListener(PdfViewerFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        fragment.search(-1);
    }
}
