/*
 * Seek bar listener for PdfViewerFragment that maps scaled progress to a page index. It updates
 * the page label while the thumb moves and changes the shown page when it is released.
 */
package com.dravinex.pdfscanner.fragment;

import android.widget.SeekBar;

final class PageSeekBarListener implements SeekBar.OnSeekBarChangeListener {
   private PdfViewerFragment fragment;

   PageSeekBarListener(final PdfViewerFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onStopTrackingTouch(final SeekBar seekBar) {
      final int progress = seekBar.getProgress();
      // Divides by progressScale, rounding to the nearest whole number. For example, with
      // progressScale 10 and progress 37: (5 + 37) / 10 = 4.
      int newPage = (this.fragment.progressScale / 2 + progress) / this.fragment.progressScale;
      // The page changes only when the thumb is released, not at each step of a drag.
      this.fragment.docView.setDisplayedViewIndex(newPage);
   }

   @Override
   public final void onStartTrackingTouch(final SeekBar seekBar) {
   }

   @Override
   public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
      // Uses the same rounding as above; with progressScale 10, progress 14 gives (5 + 14) / 10 =
      // 1.
      int newPage = (this.fragment.progressScale / 2 + progress) / this.fragment.progressScale;
      this.fragment.updatePageNumber(newPage);
   }
}
