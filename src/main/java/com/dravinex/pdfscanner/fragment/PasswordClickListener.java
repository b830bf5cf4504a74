/*
 * Password dialog button handler: a correct password opens the document with the saved arguments,
 * and a wrong one shows the prompt again. The loop therefore ends only on success or when the
 * dialog is left some other way.
 */
package com.dravinex.pdfscanner.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

final class PasswordClickListener implements DialogInterface.OnClickListener {
  private PdfViewerFragment owner;
  private Bundle args;

  PasswordClickListener(PdfViewerFragment owner, Bundle args) {
    this.owner = owner;
    this.args = args;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    String password = owner.passwordInput.getText().toString();
    if (owner.core.authenticatePassword(password)) {
      owner.openDocument(args);
    } else {
      owner.promptPassword(args);
    }
  }
}
