/*
 * Click handler for one color swatch: it stores that swatch's color as the fragment's selection,
 * then rebuilds the swatch rows so the chosen one is drawn filled.
 */
package com.dravinex.pdfscanner.dialog;

import android.view.View;
import android.widget.LinearLayout;

final class ColorSwatchClickListener implements View.OnClickListener {
  private LinearLayout layout;
  private int colorIndex;
  private FolderDialogFragment fragment;

  ColorSwatchClickListener(FolderDialogFragment fragment, int colorIndex, LinearLayout layout) {
    this.fragment = fragment;
    this.colorIndex = colorIndex;
    this.layout = layout;
  }

  @Override
  public final void onClick(View v) {
    fragment.selectedColor = (String) fragment.colors.get(colorIndex);
    // Rebuilding is what redraws the fill; setting the field alone changes nothing on screen.
    fragment.addColorSwatches(layout);
  }
}
