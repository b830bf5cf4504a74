/*
 * Dialog button handler that finishes the activity hosting the owning PdfViewerFragment, which
 * closes the viewer.
 */
package com.dravinex.pdfscanner.fragment;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
  private PdfViewerFragment owner;

  FinishClickListener(PdfViewerFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    owner.getActivity().finish();
  }
}
