/*
 * On click, toggles the EditActivity's colour mode, then redraws the preview so the change shows
 * at once.
 */
package com.dravinex.pdfscanner.activity;

import android.view.View;

final class EditColorsClickListener implements View.OnClickListener
{
  private EditActivity activity;
  
  EditColorsClickListener(EditActivity editActivity)
  {
    activity = editActivity;
  }
  
  public final void onClick(View view)
  {
    EditActivity.toggleColorMode(activity);
    activity.updatePreview();
  }
}
