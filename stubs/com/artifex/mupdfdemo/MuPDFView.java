package com.artifex.mupdfdemo;

/**
 * Stand-in for the PDF renderer's page view interface.
 */
public interface MuPDFView {
    void releaseBitmaps();

    void deselectAnnotation();
}
