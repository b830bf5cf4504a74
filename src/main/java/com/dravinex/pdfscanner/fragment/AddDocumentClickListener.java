/*
 * Opens the builder through Actions when the folders screen's add button is tapped.
 */
package com.dravinex.pdfscanner.fragment;

import android.view.View;

import com.dravinex.pdfscanner.store.Actions;

final class AddDocumentClickListener implements View.OnClickListener {
   private FoldersFragment fragment;

   AddDocumentClickListener(final FoldersFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(final View v) {
      // folderId is read at click time, so it is -1 after a folder refresh.
      Actions.openBuilder(this.fragment.getActivity(), this.fragment.folderId);
   }
}
