/*
 * View mapper that frees the bitmaps of each page view it visits; each mapped view must be a
 * MuPDFView.
 */
package com.dravinex.pdfscanner.fragment;

import android.view.View;

import com.artifex.mupdfdemo.MuPDFView;
import com.artifex.mupdfdemo.ReaderView;

final class BitmapReleaseMapper extends ReaderView.ViewMapper {
  @Override
  public final void applyToView(View view) {
    ((MuPDFView) view).releaseBitmaps();
  }
}
