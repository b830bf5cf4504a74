/*
 * Starts a forward search when Enter is pressed in the search field.
 */
package com.dravinex.pdfscanner.fragment;

import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener implements View.OnKeyListener {

    private PdfViewerFragment fragment;

    SearchKeyListener(PdfViewerFragment fragment) {
        this.fragment = fragment;
    }

    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down event counts, so one Enter press searches once rather than on both
        // down and up.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            fragment.search(1);
        }
        return false;
    }
}
