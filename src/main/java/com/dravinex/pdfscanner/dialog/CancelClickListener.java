/*
 * Cancel-button handler for the folder dialog that does nothing itself; the dialog dismisses on
 * its own.
 */
package com.dravinex.pdfscanner.dialog;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }
}
