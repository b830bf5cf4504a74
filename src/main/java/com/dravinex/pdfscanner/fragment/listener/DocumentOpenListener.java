/*
 * Callback a host implements to open a chosen scanned document.
 */
package com.dravinex.pdfscanner.fragment.listener;

import com.dravinex.pdfscanner.model.ScannedDocument;

public interface DocumentOpenListener
{
    void onOpenDocument(ScannedDocument scannedDocument);
}
