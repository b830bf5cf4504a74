/*
 * Writes the byte array the camera hands to this callback into the file at the camera activity's
 * path, replacing any earlier content, and then finishes that activity. Success is reported as
 * RESULT_OK, while either exception branch finishes without setting a result.
 */
package com.dravinex.pdfscanner.activity;

import android.app.Activity;
import android.hardware.Camera;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class PictureSaveCallback implements Camera.PictureCallback
{
  private CameraActivity activity;
  
  PictureSaveCallback(CameraActivity cameraActivity)
  {
    activity = cameraActivity;
  }
  
  public final void onPictureTaken(byte[] data, Camera camera)
  {
    File pictureFile = new File(activity.path);
    
    try
    {
      // The result is set only after all bytes are written; a failure finishes with no result.
      FileOutputStream fileOutputStream = new FileOutputStream(pictureFile);
      try
      {
        fileOutputStream.write(data);
      }
      finally
      {
        // Closing in finally releases the file handle even when write throws, and a failure while
        // closing also lands in the IOException branch.
        fileOutputStream.close();
      }
      activity.setResult(Activity.RESULT_OK);
      activity.finish();
    }
    catch (FileNotFoundException exception)
    {
      EasyTracker.getTracker().sendEvent("error", "camera_activity", "onCreate FileNotFoundException", 0L);
      activity.finish();
    }
    catch (IOException exception)
    {
      EasyTracker.getTracker().sendEvent("error", "camera_activity", "onCreate IOException", 0L);
      activity.finish();
    }
  }
}
