/*
 * Steps the search forward to the next match by passing direction 1 to the fragment's search.
 */
package com.dravinex.pdfscanner.fragment;

import android.view.View;

final class NextClickListener implements View.OnClickListener {

    private PdfViewerFragment fragment;

    NextClickListener(PdfViewerFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        fragment.search(1);
    }
}
