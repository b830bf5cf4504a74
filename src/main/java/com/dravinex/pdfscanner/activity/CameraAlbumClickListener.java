/*
 * Handles the two-item source dialog: item 0 captures a photo when the device has a camera and
 * stores the returned path in BuilderActivity's static cameraPicturePath, and item 1 starts a
 * multiple-pick activity for a result; each choice sends an analytics event first.
 */
package com.dravinex.pdfscanner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.dravinex.pdfscanner.store.Actions;

final class CameraAlbumClickListener implements DialogInterface.OnClickListener {

    private BuilderActivity activity;

    CameraAlbumClickListener(BuilderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Camera
        switch (which) {
            case 0:
                // Without a camera, item 0 does nothing: no event, no capture, and
                // cameraPicturePath keeps its previous value.
                if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    EasyTracker.getTracker().sendEvent("ui_action", "main_action", "from_camera", 0L);
                    BuilderActivity.cameraPicturePath = Actions.capturePhoto();
                }
                break;
            // Gallery
            case 1:
                EasyTracker.getTracker().sendEvent("ui_action", "main_action", "from_album", 0L);
                Intent intent = new Intent("luminous.ACTION_MULTIPLE_PICK");
                // Request code 3 is what the activity's onActivityResult receives with the picked
                // images.
                activity.startActivityForResult(intent, 3);
                break;
        }
    }
}
