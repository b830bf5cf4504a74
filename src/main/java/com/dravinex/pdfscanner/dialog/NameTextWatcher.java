/*
 * Keeps the folder dialog's OK button enabled only while the trimmed name is non-empty;
 * afterTextChanged is the only method that acts.
 */
package com.dravinex.pdfscanner.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class NameTextWatcher implements TextWatcher {
  private EditText nameInput;
  private AlertDialog dialog;

  NameTextWatcher(EditText nameInput, AlertDialog dialog) {
    this.nameInput = nameInput;
    this.dialog = dialog;
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public final void afterTextChanged(Editable s) {
    String name = nameInput.getText().toString().trim();
    // Whitespace-only text counts as empty, which matches the trim in ConfirmClickListener.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(name.length() != 0);
  }
}
