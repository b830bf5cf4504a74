/*
 * Starts a capture when the camera button is pressed. After checking that the preview is still
 * live and disabling the button, it either asks the camera to autofocus, with AutoFocusListener
 * taking the picture in its callback, or takes the picture at once when the device lacks the
 * autofocus feature. The activity field is package-visible because AutoFocusListener reaches
 * pictureCallback through it.
 */
package com.dravinex.pdfscanner.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.store.Actions;

final class TakePictureListener implements View.OnClickListener
{
  final CameraActivity activity;
  private ImageButton button;
  
  TakePictureListener(CameraActivity cameraActivity, ImageButton imageButton)
  {
    activity = cameraActivity;
    button = imageButton;
  }
  
  public final void onClick(View view)
  {
    // A released preview ends the activity before the button is touched.
    if (activity.preview.isReleased())
    {
      Toast.makeText(view.getContext(), activity.getString(R.string.INFO_WRONGBEHAVIOR), Toast.LENGTH_LONG).show();
      activity.finish();
      return;
    }
    // The button is disabled to block repeated captures. The only place this method re-enables it
    // is the missing-PackageManager path.
    button.setEnabled(false);
    EasyTracker.getTracker().sendEvent("ui_action", "button_press", "take_picture", 0L);
    // A null camera shows the dialog but leaves the button disabled and the activity open.
    if (activity.camera == null)
    {
      EasyTracker.getTracker().sendEvent("error", "take_picture", "camera_null_on_click", 0L);
      Actions.showWrongBehaviorDialog(view.getContext());
    }
    else
    {
      try
      {
    	PackageManager packageManager = activity.getPackageManager();
        if (packageManager == null)
        {
          EasyTracker.getTracker().sendEvent("error", "take_picture", "pm_null_autofocus", 0L);
          Actions.showWrongBehaviorDialog(view.getContext());
          button.setEnabled(true);
        }
        else if (packageManager.hasSystemFeature("android.hardware.camera.autofocus"))
        {
          activity.camera.autoFocus(new AutoFocusListener(this, view));
        }
        else
        {
          activity.camera.takePicture(null, null, activity.pictureCallback);
        }
      }
      catch (NullPointerException e)
      {
        // A NullPointerException during capture setup is only logged, so the button stays
        // disabled.
        EasyTracker.getTracker().sendEvent("error", "null_pointer", "take_picture", 0L);
      }
    }
  }
}
