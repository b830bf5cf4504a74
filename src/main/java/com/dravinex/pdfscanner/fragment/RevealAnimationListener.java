/*
 * Animation listener that makes the owner's action flipper visible as soon as its animation
 * starts, so the view is on screen while it animates in; the other callbacks do nothing.
 */
package com.dravinex.pdfscanner.fragment;

import android.view.View;
import android.view.animation.Animation;

final class RevealAnimationListener implements Animation.AnimationListener {
  private PdfViewerFragment owner;

  RevealAnimationListener(PdfViewerFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationStart(Animation animation) {
    owner.actionFlipper.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
  }
}
