package com.dravinex.pdfscanner.fragment.listener;

public interface DocumentIdListener
{
    void onOpen(long documentId);

    void onShare(long documentId);

    void onDelete(long documentId);

    void onExport(long documentId);

    void onMove(long documentId);
}
