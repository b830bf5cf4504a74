/*
 * Callbacks for actions on one document, each identified by its numeric id.
 */
package com.dravinex.pdfscanner.fragment.listener;

public interface DocumentIdListener
{
    void onNotes(long documentId);

    void onShare(long documentId);

    void onMove(long documentId);

    void onRename(long documentId);

    void onDelete(long documentId);
}
