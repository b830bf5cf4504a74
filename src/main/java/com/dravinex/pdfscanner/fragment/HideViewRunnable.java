/*
 * Runnable that hides the owning fragment's hint view and keeps its layout space reserved.
 */
package com.dravinex.pdfscanner.fragment;

import android.view.View;

final class HideViewRunnable implements Runnable {
  private PdfViewerFragment owner;

  HideViewRunnable(PdfViewerFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.hintView.setVisibility(View.INVISIBLE);
  }
}
