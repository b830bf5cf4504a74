/*
 * Handler run after a delete. The message content is never read; the activity and document it acts
 * on are fixed at construction. On each message the remote delete, the activity update and the
 * fragment update run in that order, on the handler's looper thread.
 */
package com.dravinex.pdfscanner.activity;

import android.os.Handler;
import android.os.Message;

import com.dravinex.pdfscanner.model.ScannedDocument;
import com.dravinex.pdfscanner.util.CloudService;

final class DocumentDeleteHandler extends Handler
{
  private MainActivityWithMenu menu;
  private ScannedDocument document;
  
  DocumentDeleteHandler(MainActivityWithMenu mainMenu, ScannedDocument scannedDocument)
  {
    menu = mainMenu;
    document = scannedDocument;
  }
  
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    // An uploaded document is deleted remotely before the document is reselected.
    if (document.hasRemoteId())
    {
      CloudService.deleteDocument(document.getRemoteId());
    }
    menu.onDocumentChanged(document);
    // The list fragment is updated only if it exists and is currently visible.
    if ((menu.getFoldersFragment() != null) && menu.getFoldersFragment().isVisible())
    {
      menu.getFoldersFragment().onDocumentChanged(document);
    }
  }
}
