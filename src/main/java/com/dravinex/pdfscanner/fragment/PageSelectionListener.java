package com.dravinex.pdfscanner.fragment;

public interface PageSelectionListener {
   /**
    * Receives the position of the drawer row that was chosen.
    */
   void onPageSelected(int position);
}
