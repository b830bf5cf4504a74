/*
 * Handler that passes the document given at construction to the main activity's onDocumentChanged
 * on every message. A sender only needs to post an empty message, such as one from
 * Message.obtain(handler).
 */
package com.dravinex.pdfscanner.activity;

import android.os.Handler;
import android.os.Message;

import com.dravinex.pdfscanner.model.ScannedDocument;

final class DocumentRenameHandler extends Handler
{
  private ScannedDocument document;
  private MainActivityWithMenu menu;
  
  DocumentRenameHandler(MainActivityWithMenu mainMenu, ScannedDocument scannedDocument)
  {
    menu = mainMenu;
    document = scannedDocument;
  }
  
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    // The message content is ignored. It always reselects the document fixed at construction.
    menu.onDocumentChanged(document);
  }
}
