/*
 * Cancel handler that finishes the owning fragment's activity when its dialog is cancelled, for
 * example with the back key.
 */
package com.dravinex.pdfscanner.fragment;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
  private PdfViewerFragment owner;

  FinishOnCancelListener(PdfViewerFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    owner.getActivity().finish();
  }
}
