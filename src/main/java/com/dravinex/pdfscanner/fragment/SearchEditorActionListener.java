/*
 * Starts a forward search when the keyboard's Done action is sent from the search field.
 */
package com.dravinex.pdfscanner.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {

    private PdfViewerFragment fragment;

    SearchEditorActionListener(PdfViewerFragment fragment) {
        this.fragment = fragment;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.search(1);
        }
        // Returning false leaves the action unconsumed, so the field's default handling still
        // runs.
        return false;
    }
}
