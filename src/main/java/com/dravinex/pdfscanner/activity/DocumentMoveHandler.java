/*
 * Handler that passes the document carried in message.obj to the main activity's
 * onDocumentChanged. Unlike the rename and delete handlers, it takes the document from each
 * message rather than at construction.
 */
package com.dravinex.pdfscanner.activity;

import android.os.Handler;
import android.os.Message;

import com.dravinex.pdfscanner.model.ScannedDocument;

final class DocumentMoveHandler extends Handler
{
  private MainActivityWithMenu menu;
    
  DocumentMoveHandler(MainActivityWithMenu mainMenu)
  {
    menu = mainMenu;
  }
  
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    // message.obj must be a ScannedDocument or null. Anything else throws ClassCastException.
    menu.onDocumentChanged((ScannedDocument) message.obj);
  }
}
