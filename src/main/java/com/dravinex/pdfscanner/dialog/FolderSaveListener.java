/*
 * Callback for the folder dialog's confirmed result; folder is null when creating a new one.
 */
package com.dravinex.pdfscanner.dialog;

import com.dravinex.pdfscanner.model.Folder;

public interface FolderSaveListener {
  void onFolderSaved(Folder folder, String color, String name);
}
