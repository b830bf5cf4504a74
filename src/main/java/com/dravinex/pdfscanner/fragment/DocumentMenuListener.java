/*
 * Acts on the context menu that DocumentsFragment.showDocumentMenu builds for one document. The
 * tapped row index picks the action: open, notes, share, move, sync, rename or delete. Move,
 * rename and delete get a Handler holding this listener, and that handler refreshes the fragment's
 * adapter once Actions sends its message.
 */
package com.dravinex.pdfscanner.fragment;

import android.content.DialogInterface;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.activity.NotesDialog;
import com.dravinex.pdfscanner.model.ScannedDocument;
import com.dravinex.pdfscanner.store.Actions;
import com.dravinex.pdfscanner.store.NotificationController;
import com.dravinex.pdfscanner.store.SyncManager;
import com.dravinex.pdfscanner.util.SessionPrefs;

import java.io.File;

final class DocumentMenuListener implements DialogInterface.OnClickListener {

   /**
    * Package-visible because DeleteHandler, MoveHandler and RenameHandler reach the fragment and
    * document through this listener.
    */
   final DocumentsFragment fragment;
   final ScannedDocument document;

   DocumentMenuListener(DocumentsFragment fragment, ScannedDocument document) {
      this.fragment = fragment;
      this.document = document;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      // which is the row index in R.array.history_context_menu, so the case order must match that
      // array's order; an index outside 0 to 6 does nothing.
      switch (which) {
         case 0:
            String path = document.getFilePath(fragment.getActivity());
            // This is the same check as DocumentsFragment.onListItemClick. A missing file only
            // logs an event and shows a toast naming the label, or the file name when there is no
            // label.
            if(new File(path).exists()) {
               if (fragment.openListener != null) {
                  fragment.openListener.onOpenDocument(document);
               }
               // The row is marked as selected even when no open listener takes the open.
               fragment.adapter.setSelectedId(document.getDocumentId());
               fragment.adapter.notifyDataSetChanged();
               EasyTracker.getTracker().sendEvent("ui_action", "document", "open", 0l);
            } else {
               EasyTracker.getTracker().sendEvent("logs", "document_!exists", path, 0l);
               String message = String.format(fragment.getString(R.string.cannot_open_file_Path), document.hasLabel() ? document.getLabel() : document.getFileName());
               Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
            }
            break;

         case 1:
            NotesDialog notesDialog = new NotesDialog(fragment.getActivity());
            notesDialog.setDocument(document);
            notesDialog.show();
            break;

         case 2:
            Actions.sharePdf(fragment.getActivity(), new File(document.getFilePath(fragment.getActivity())));
            EasyTracker.getTracker().sendEvent("ui_action", "document", "share", 0l);
            break;
         case 3:
            EasyTracker.getTracker().sendEvent("ui_action", "document", "move", 0l);
            Actions.showMoveDialog(fragment.getActivity(), document, new MoveHandler(this));
            break;

         case 4:
            // Without a login, the account chooser is shown and the sync flag stays as it is.
            if (!SessionPrefs.isLoggedIn()) {
               Actions.showAccountChoice(fragment.getActivity());
            } else {
               // Sync goes ahead unless the wifi-only setting is on and wifi is not connected.
               if (!SessionPrefs.isWifiOnly() || android.support.v4.content.AppUtils.isWifiConnected(fragment.getActivity())) {
                  document.setSyncEnabled(true);
                  // The flag is saved before SyncManager.startSync runs, so that run can see the
                  // document as enabled.
                  NotificationController.getInstance().saveDocumentAndRefresh(document);
                  SyncManager.startSync();
                  EasyTracker.getTracker().sendEvent("ui_action", "document", "sync", 0l);
               } else {
                  Toast.makeText(fragment.getActivity(), fragment.getString(R.string.INFO_WIFI_ONLY), Toast.LENGTH_LONG).show();
               }
            }

            break;
         case 5:
            EasyTracker.getTracker().sendEvent("ui_action", "document", "rename", 0l);
            Actions.showRenameDialog(fragment.getActivity(), document, new RenameHandler(this));
            break;
         case 6:
            EasyTracker.getTracker().sendEvent("ui_action", "document", "delete", 0l);
            Actions.deleteDocument(document, new DeleteHandler(this));
            break;
      }
   }
}
