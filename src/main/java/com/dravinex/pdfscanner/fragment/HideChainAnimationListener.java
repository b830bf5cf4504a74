/*
 * Animation listener for hiding the page controls: the page number vanishes as the animation
 * starts and the seek bar when it ends, which is the reverse order of ShowChainAnimationListener.
 */
package com.dravinex.pdfscanner.fragment;

import android.view.View;
import android.view.animation.Animation;

final class HideChainAnimationListener implements Animation.AnimationListener {
  private PdfViewerFragment owner;

  HideChainAnimationListener(PdfViewerFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationStart(Animation animation) {
    owner.pageNumberText.setVisibility(View.INVISIBLE);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    owner.pageSeekBar.setVisibility(View.INVISIBLE);
  }
}
