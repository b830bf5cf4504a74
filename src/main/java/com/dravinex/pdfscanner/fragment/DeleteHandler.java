/*
 * Handler given to Actions.deleteDocument. On its message it updates the list of the
 * DocumentsFragment that owns the menu listener, deletes the cloud copy when the document has a
 * remote id, and reports the change upward.
 */
package com.dravinex.pdfscanner.fragment;

import android.os.Handler;
import android.os.Message;

import com.dravinex.pdfscanner.util.CloudService;

final class DeleteHandler extends Handler {
   private DocumentMenuListener menuListener;

   DeleteHandler(final DocumentMenuListener menuListener) {
      this.menuListener = menuListener;
   }

   @Override
   public final void handleMessage(final Message msg) {
      super.handleMessage(msg);
      // Only a filtered adapter gets the document removed directly; in both cases a redraw
      // follows.
      if (this.menuListener.fragment.adapter.isFiltered()) {
         this.menuListener.fragment.adapter.removeDocument(this.menuListener.document);
      }
      this.menuListener.fragment.adapter.notifyDataSetChanged();
      if (this.menuListener.document.hasRemoteId()) {
         CloudService.deleteDocument(this.menuListener.document.getRemoteId());
      }

      // The empty state is refreshed before the change is reported, so a list that is now empty
      // shows its empty view.
      this.menuListener.fragment.updateEmptyState();
      this.menuListener.fragment.onDocumentChanged(this.menuListener.document);
   }
}
