package com.dravinex.pdfscanner.fragment.listener;

import com.dravinex.pdfscanner.model.ScannedDocument;

public interface DocumentSaveListener
{
    void onDocumentSaved(ScannedDocument scannedDocument);
}
