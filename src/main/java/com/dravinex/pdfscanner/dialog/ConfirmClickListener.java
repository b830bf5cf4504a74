/*
 * Positive-button handler for the folder dialog: it trims the typed name and, when something is
 * left, passes the existing folder (null for a new one), the selected color and the name to the
 * fragment's callback, then hides the keyboard.
 */
package com.dravinex.pdfscanner.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.dravinex.pdfscanner.model.Folder;
import com.dravinex.pdfscanner.store.Actions;
import com.dravinex.pdfscanner.store.CategoryRepository;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
  private EditText nameInput;
  private FolderDialogFragment fragment;

  ConfirmClickListener(FolderDialogFragment fragment, EditText nameInput) {
    this.fragment = fragment;
    this.nameInput = nameInput;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    String name = nameInput.getText().toString().trim();
    // A blank or whitespace-only name does nothing here beyond the dialog's own dismissal.
    if (!TextUtils.isEmpty(name)) {
      Folder folder = null;
      if (!fragment.isNewFolder) {
        folder = CategoryRepository.findCategoryById(fragment.folderId);
      }

      fragment.callback.onFolderSaved(folder, fragment.selectedColor, name);
      Actions.hideKeyboard(nameInput);
    }
  }
}
