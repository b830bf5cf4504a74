/*
 * Handler given to Actions.showMoveDialog. When the move is done, it reloads the owning list and
 * reports the moved document to the fragment's host.
 */
package com.dravinex.pdfscanner.fragment;

import android.os.Handler;
import android.os.Message;

import com.dravinex.pdfscanner.store.CategoryRepository;
import com.dravinex.pdfscanner.store.DocumentRepository;

final class MoveHandler extends Handler {
   private DocumentMenuListener menuListener;

   MoveHandler(final DocumentMenuListener menuListener) {
      this.menuListener = menuListener;
   }

   @Override
   public final void handleMessage(final Message msg) {
      super.handleMessage(msg);
      // A folder view is reloaded from the repository, since the moved document may have left the
      // folder; the all-documents view only redraws.
      if (this.menuListener.fragment.folderId != -1) {
         this.menuListener.fragment.adapter.setDocuments(DocumentRepository.getDocumentsInCategory(CategoryRepository.findCategoryById(this.menuListener.fragment.folderId)));
      }
      this.menuListener.fragment.adapter.notifyDataSetChanged();
      this.menuListener.fragment.onDocumentChanged(this.menuListener.document);
   }
}
