/*
 * Holds the viewer fragment given at construction; each click calls its nextPage, which asks the
 * reader view for the index after the displayed one.
 */
package com.dravinex.pdfscanner.fragment;

import android.view.View;

/**
 * Every click on the bound view advances to the next page.
 */
final class NextPageClickListener implements View.OnClickListener {
   private PdfViewerFragment fragment;

   NextPageClickListener(final PdfViewerFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(final View v) {
      this.fragment.nextPage();
   }
}
