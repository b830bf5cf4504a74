/*
 * One instance serves each action button; the clicked view's id picks which DocumentIdListener
 * callback receives the fragment's documentId.
 */
package com.dravinex.pdfscanner.fragment;

import android.view.View;

import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.fragment.listener.DocumentIdListener;

/**
 * Hands the viewer's document action buttons on to the host.
 */
final class DocumentActionClickListener implements View.OnClickListener {
   private PdfViewerFragment owner;

   DocumentActionClickListener(final PdfViewerFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(final View v) {
      // The cast runs on every click before the id is checked, so the host must implement
      // DocumentIdListener. The fragment shows the button that opens these actions only for such
      // hosts. An id outside the five cases does nothing.
      DocumentIdListener host = (DocumentIdListener) owner.getActivity();
      switch (v.getId()) {
         case R.id.action_notes:
            host.onNotes(owner.documentId);
            break;
         case R.id.action_share:
            host.onShare(owner.documentId);
            break;
         case R.id.action_move:
            host.onMove(owner.documentId);
            break;
         case R.id.action_rename:
            host.onRename(owner.documentId);
            break;
         case R.id.action_delete:
            host.onDelete(owner.documentId);
            break;
      }
   }
}
