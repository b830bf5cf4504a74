/*
 * Click listener for the edit screen; it keeps the EditActivity it was built with and passes it to
 * the static startCrop on every click.
 */
package com.dravinex.pdfscanner.activity;

import android.view.View;

final class EditCropClickListener implements View.OnClickListener
{
  private EditActivity activity;
  
  EditCropClickListener(EditActivity editActivity)
  {
    activity = editActivity;
  }
  
  public final void onClick(View v)
  {
    // The crop button: EditActivity.startCrop opens CropActivity on the picture.
    EditActivity.startCrop(activity);
  }
}
