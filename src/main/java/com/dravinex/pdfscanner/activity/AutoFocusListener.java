/*
 * Takes the picture once autofocus finishes, passing the activity's picture callback, reached
 * through the TakePictureListener, to the camera. The success flag is ignored, so a failed focus
 * still shoots.
 */
package com.dravinex.pdfscanner.activity;

import android.hardware.Camera;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.dravinex.pdfscanner.store.Actions;

final class AutoFocusListener implements Camera.AutoFocusCallback
{
  private View view;
  private TakePictureListener listener;

  AutoFocusListener(TakePictureListener takePictureListener, View view)
  {
	this.listener = takePictureListener;
    this.view = view;
  }
  
  public final void onAutoFocus(boolean success, Camera camera)
  {
    // With no camera, the failure goes to analytics and a dialog, and no picture is taken.
    if (camera == null)
    {
      EasyTracker.getTracker().sendEvent("error", "take_picture", "camera_null_after_autofocus", 0L);
      Actions.showWrongBehaviorDialog(view.getContext());
    }
    else
    {
      // A null callback is only logged, and takePicture is still called with it.
      if (listener.activity.pictureCallback == null)
        EasyTracker.getTracker().sendEvent("error", "take_picture", "camera_mPicture_null_after_autofocus", 0L);
      camera.takePicture(null, null, listener.activity.pictureCallback);
    }
  }
}
