/*
 * Opens the document outline. When the core returns an outline, it is handed to OutlineActivity
 * through the shared OutlineActivityData holder, and that activity is started for a result with
 * request code 0. A null outline does nothing.
 */
package com.dravinex.pdfscanner.fragment;

import android.content.Intent;
import android.view.View;

import com.artifex.mupdfdemo.OutlineActivity;
import com.artifex.mupdfdemo.OutlineActivityData;
import com.artifex.mupdfdemo.OutlineItem;

final class OutlineClickListener implements View.OnClickListener {
  private PdfViewerFragment owner;

  OutlineClickListener(PdfViewerFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    OutlineItem outline[] = owner.core.getOutline();
    if (outline != null) {
      OutlineActivityData.get().items = outline;
      Intent intent = new Intent(owner.getActivity(), OutlineActivity.class);
      owner.startActivityForResult(intent, 0);
    }
  }
}
