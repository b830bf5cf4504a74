/*
 * OK-button handler that finishes the owning fragment's activity; the fragment must still be
 * attached when it is clicked.
 */
package com.dravinex.pdfscanner.fragment;

import android.content.DialogInterface;

final class FinishOnOkListener implements DialogInterface.OnClickListener {
  private PdfViewerFragment owner;

  FinishOnOkListener(PdfViewerFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    owner.getActivity().finish();
  }
}
