/*
 * Reader view that reports page changes and hits back to its owning PdfViewerFragment. It updates
 * the page label and seek bar on each move, hides the controls on motion, and switches the owner's
 * mode when an annotation is hit.
 */
package com.dravinex.pdfscanner.fragment;

import android.content.Context;

import com.artifex.mupdfdemo.Hit;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.MuPDFView;

final class DocumentReaderView extends MuPDFReaderView {
  private PdfViewerFragment owner;

  DocumentReaderView(PdfViewerFragment owner, Context context) {
    super(context);
    this.owner = owner;
  }

  @Override
  protected final void onMoveToChild(int page) {
    if (owner.core == null) {
      return;
    }

    owner.pageNumberText.setText(String.format("%d / %d", page + 1, owner.core.countPages()));
    // The seek bar spans the pages in steps of progressScale; for example, 5 pages with a scale of
    // 10 gives max 40, and page index 2 sets progress 20.
    owner.pageSeekBar.setMax((owner.core.countPages() - 1) * owner.progressScale);
    owner.pageSeekBar.setProgress(page * owner.progressScale);
    super.onMoveToChild(page);
  }

  @Override
  protected final void onTapMainDocArea() {
  }

  @Override
  protected final void onDocMotion() {
    PdfViewerFragment.hideControls(owner);
  }

  @Override
  protected final void onHit(Hit item) {
    // In mode 3 an annotation hit moves to mode 4. A hit in mode 4 returns to mode 3 and
    // deselects, and other modes only deselect. The flipper child shown is the mode minus one.
    switch (owner.mode) {
      case 3:
        if (item == Hit.Annotation) {
          PdfViewerFragment.showAnnotationActions(owner);
          owner.mode = 4;
          owner.actionFlipper.setDisplayedChild(owner.mode - 1);
        }
        break;
      case 4:
        owner.mode = 3;
        owner.actionFlipper.setDisplayedChild(owner.mode - 1);
        // falls through to deselect the annotation
      default:
        MuPDFView pageView = (MuPDFView) owner.docView.getDisplayedView();
        if (pageView != null) {
          pageView.deselectAnnotation();
        }
    }
  }
}
