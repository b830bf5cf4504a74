package com.dravinex.pdfscanner.fragment;

public interface PageSelectionListener {
   /**
    * Receives the index of the page that was chosen.
    */
   void onPageSelected(int page);
}
