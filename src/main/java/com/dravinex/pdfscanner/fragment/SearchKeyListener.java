package com.dravinex.pdfscanner.fragment;

import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener implements View.OnKeyListener {

    private PdfViewerFragment fragment;

    SearchKeyListener(PdfViewerFragment fragment) {
        this.fragment = fragment;
    }

    public final boolean onKey(View v, int i, KeyEvent keyevent) {
        if (keyevent.getAction() == 0 && i == 66) {
            fragment.search(1);
        }
        return false;
    }
}
