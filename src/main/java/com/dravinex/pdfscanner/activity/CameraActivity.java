/*
 * Shows a full-screen camera preview and takes pictures with the back camera. Each onResume opens
 * a camera, wraps it in a new CameraPreview placed in the frame, and binds the capture button to a
 * new TakePictureListener. onPause tears the preview down through surfaceDestroyed and removes it,
 * so the next resume starts from scratch. The picture callback is built from the intent's "path"
 * extra. Cameras are found by reflection over android.hardware.Camera, with Camera.open() as the
 * fallback.
 */
package com.dravinex.pdfscanner.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.analytics.tracking.android.EasyTracker;
import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.util.CameraPreview;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CameraActivity extends RootActivity {

    String path;
    Camera camera;
    CameraPreview preview;
    Camera.PictureCallback pictureCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent must carry extras; without them getExtras() returns null and this line
        // throws.
        path = getIntent().getExtras().getString("path");
        pictureCallback = new PictureSaveCallback(this);

        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
    }

    @Override
    protected void onResume() {
        super.onResume();

        EasyTracker.getTracker().sendView("/Camera");

        // May be null when every attempt to open a camera fails; the value is passed to
        // CameraPreview as it is.
        camera = openCamera();
        preview = new CameraPreview(this, camera);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.camera_preview);
        frameLayout.addView(preview);
        ImageButton captureButton = (ImageButton) findViewById(R.id.button_capture);
        // A new listener each resume, holding both the activity and the button.
        captureButton.setOnClickListener(new TakePictureListener(this, captureButton));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera through the preview and drops it; onResume opens a new one.
        preview.surfaceDestroyed(preview.getHolder());
        ((FrameLayout) findViewById(R.id.camera_preview)).removeView(preview);
    }

    /**
     * Any exception escaping the reflection lookup is printed and null is returned.
     */
    private static Camera openCamera() {
        Camera camera = null;
        try {
            camera = openCameraByReflection();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return camera;
    }

    /**
     * Looks up the camera API by reflection and tries each back-facing camera by index until one
     * opens. If none opens, it falls back to Camera.open(). It returns null if that fails too.
     */
    private static Camera openCameraByReflection() {
        Camera camera = null;
        int NUMBER_OF_CAMERAS = 0;
        final String TAG = "CameraActivity";
        try {
            Class<?> camera_class = Class.forName("android.hardware.Camera");

            Method getNumberOfCameras = camera_class.getMethod("getNumberOfCameras");
            if (getNumberOfCameras != null) {
                NUMBER_OF_CAMERAS = (Integer) getNumberOfCameras.invoke(null, (Object[]) null);
            }

            Class<?> camera_info_class = Class.forName("android.hardware.Camera$CameraInfo");
            Object camera_info_instance = null;
            if (camera_info_class != null) {
                // One CameraInfo object is reused for every index and refilled by each
                // getCameraInfo call.
                camera_info_instance = camera_info_class.newInstance();
            }
            Field camera_info_facing = null;
            if (camera_info_instance != null) {
                camera_info_facing = camera_info_instance.getClass().getField("facing");
            }
            Method getCameraInfo = camera_class.getMethod("getCameraInfo", Integer.TYPE, camera_info_class);
            if (getCameraInfo != null
                    && camera_info_class != null
                    && camera_info_facing != null) {
                // Stops at the first camera that opens. For example, with index 0 front-facing and
                // indexes 1 and 2 back-facing, it opens index 1, and tries index 2 only if index 1
                // throws.
                for (int i = 0; camera == null && i < NUMBER_OF_CAMERAS; ++i) {
                    getCameraInfo.invoke(null, i, camera_info_instance);
                    int facing = camera_info_facing.getInt(camera_info_instance);
                    if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        try {
                            Method cameraOpen = camera_class.getMethod("open", Integer.TYPE);
                            if (cameraOpen != null) {
                                camera = (Camera) cameraOpen.invoke(null, i);
                            }
                        } catch (RuntimeException e) {
                            Log.e(TAG, "Camera failed to open: " + e.getLocalizedMessage());
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "ClassNotFoundException" + e.getLocalizedMessage());
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "NoSuchMethodException" + e.getLocalizedMessage());
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "NoSuchFieldException" + e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "IllegalAccessException" + e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            Log.e(TAG, "InvocationTargetException" + e.getLocalizedMessage());
        } catch (InstantiationException e) {
            Log.e(TAG, "InstantiationException" + e.getLocalizedMessage());
        } catch (SecurityException e) {
            Log.e(TAG, "SecurityException" + e.getLocalizedMessage());
        }

        // Reached when reflection failed or no back-facing camera opened; a failure here is logged
        // and null is returned.
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                Log.e(TAG, "Camera failed to open: " + e.getLocalizedMessage());
            }
        }
        return camera;
    }

}
