/*
 * Search task that, on a match, stores the result as the current search result, jumps the reader
 * to the matching page, and rebuilds the page views so they pick up the new result.
 */
package com.dravinex.pdfscanner.fragment;

import android.content.Context;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.SearchTask;
import com.artifex.mupdfdemo.SearchTaskResult;

final class SearchResultTask extends SearchTask {
  private PdfViewerFragment owner;

  SearchResultTask(PdfViewerFragment owner, Context context, MuPDFCore core) {
    super(context, core);
    this.owner = owner;
  }

  @Override
  protected final void onTextFound(SearchTaskResult result) {
    SearchTaskResult.set(result);
    owner.docView.setDisplayedViewIndex(result.pageNumber);
    owner.docView.resetupChildren();
  }
}
