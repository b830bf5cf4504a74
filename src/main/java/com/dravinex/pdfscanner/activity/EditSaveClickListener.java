/*
 * Ends editing by saving the cropped bitmap, or the original when nothing was cropped, and
 * returning it with the colour mode, rotation and position to the caller as an OK result.
 */
package com.dravinex.pdfscanner.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class EditSaveClickListener implements View.OnClickListener
{
  private EditActivity activity;
  
  EditSaveClickListener(EditActivity editActivity)
  {
    activity = editActivity;
  }
  
  public final void onClick(View view)
  {
    Intent intent = new Intent();
    intent.putExtra("edited_picture", EditActivity.saveBitmap(activity, activity.croppedBitmap != null ? activity.croppedBitmap : activity.originalBitmap));
    intent.putExtra("colors", activity.colorMode);
    intent.putExtra("rotation", activity.rotation);
    // Position is passed back from the launching intent so the caller can match the result to what
    // it launched.
    intent.putExtra("position", activity.getIntent().getExtras().getInt("position"));
    // The result is set before finish so the caller receives it.
    activity.setResult(Activity.RESULT_OK, intent);
    activity.finish();
  }
}
