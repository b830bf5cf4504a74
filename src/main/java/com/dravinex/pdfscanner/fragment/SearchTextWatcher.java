/*
 * Keeps the search controls in step with the search field as the user edits it.
 */
package com.dravinex.pdfscanner.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.artifex.mupdfdemo.SearchTaskResult;

final class SearchTextWatcher implements TextWatcher {

    private PdfViewerFragment fragment;

    SearchTextWatcher(PdfViewerFragment fragment) {
        this.fragment = fragment;
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void afterTextChanged(Editable editable) {
        // Previous and next are enabled only while the field holds at least one character.
        boolean flag = editable.toString().length() > 0;
        PdfViewerFragment.setViewEnabled(fragment.previousButton, flag);
        PdfViewerFragment.setViewEnabled(fragment.nextButton, flag);
        // A stored result whose text no longer matches the field is dropped and the page views are
        // rebuilt, so stale highlights are not shown.
        if (SearchTaskResult.get() != null && !fragment.searchText.getText().toString().equals(SearchTaskResult.get().txt)) {
            SearchTaskResult.set(null);
            fragment.docView.resetupChildren();
        }
    }
}
