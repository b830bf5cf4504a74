/*
 * Click handler that switches the owning viewer's controls between shown and hidden, based on its
 * current controlsShown flag.
 */
package com.dravinex.pdfscanner.fragment;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
  private PdfViewerFragment owner;

  ToggleClickListener(PdfViewerFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    PdfViewerFragment.setControlsShown(owner, !owner.controlsShown);
  }
}
