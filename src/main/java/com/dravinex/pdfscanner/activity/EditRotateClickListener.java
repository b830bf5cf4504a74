/*
 * On click, calls EditActivity's counter-clockwise rotation, then redraws the preview so the new
 * rotation shows.
 */
package com.dravinex.pdfscanner.activity;

import android.view.View;

final class EditRotateClickListener implements View.OnClickListener
{
  private EditActivity activity;
  
  EditRotateClickListener(EditActivity editActivity)
  {
    activity = editActivity;
  }
  
  public final void onClick(View v)
  {
    EditActivity.rotateCounterClockwise(activity);
    activity.updatePreview();
  }
}
