package com.dravinex.pdfscanner.fragment;

import android.view.View;

import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.fragment.listener.DocumentIdListener;

/**
 * Hands the viewer's document action buttons on to the host: onOpen notes, onShare, onDelete
 * move, onExport rename, onMove delete.
 */
final class DocumentActionClickListener implements View.OnClickListener {
   private PdfViewerFragment owner;

   DocumentActionClickListener(final PdfViewerFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(final View v) {
      DocumentIdListener host = (DocumentIdListener) owner.getActivity();
      switch (v.getId()) {
         case R.id.action_notes:
            host.onOpen(owner.documentId);
            break;
         case R.id.action_share:
            host.onShare(owner.documentId);
            break;
         case R.id.action_move:
            host.onDelete(owner.documentId);
            break;
         case R.id.action_rename:
            host.onExport(owner.documentId);
            break;
         case R.id.action_delete:
            host.onMove(owner.documentId);
            break;
      }
   }
}
