/*
 * Animation listener for showing the page controls: the seek bar appears as the animation starts
 * and the page number when it ends, which is the reverse of HideChainAnimationListener.
 */
package com.dravinex.pdfscanner.fragment;

import android.view.View;
import android.view.animation.Animation;

final class ShowChainAnimationListener implements Animation.AnimationListener {
  private PdfViewerFragment owner;

  ShowChainAnimationListener(PdfViewerFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationStart(Animation animation) {
    owner.pageSeekBar.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    owner.pageNumberText.setVisibility(View.VISIBLE);
  }
}
