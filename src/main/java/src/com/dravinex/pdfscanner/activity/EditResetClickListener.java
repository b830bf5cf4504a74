package com.dravinex.pdfscanner.activity;

import android.view.View;

final class EditResetClickListener implements View.OnClickListener
{
  private EditActivity activity;
  
  EditResetClickListener(EditActivity editActivity)
  {
    activity = editActivity;
  }
  
  public final void onClick(View v)
  {
    // All undo work is left to EditActivity.resetEdits.
    EditActivity.resetEdits(activity);
  }
}
