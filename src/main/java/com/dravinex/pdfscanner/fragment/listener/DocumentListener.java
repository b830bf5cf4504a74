/*
 * Callbacks for when a scanned document changes or the list needs refreshing.
 */
package com.dravinex.pdfscanner.fragment.listener;

import com.dravinex.pdfscanner.model.ScannedDocument;

public interface DocumentListener
{
    void onDocumentChanged(ScannedDocument scannedDocument);

    void onRefresh();
}
