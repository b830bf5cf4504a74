package com.dravinex.pdfscanner.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {

    private PdfViewerFragment fragment;

    SearchEditorActionListener(PdfViewerFragment fragment) {
        this.fragment = fragment;
    }

    public final boolean onEditorAction(TextView v, int i, KeyEvent keyevent) {
        if (i == 6) {
            fragment.search(1);
        }
        return false;
    }
}
