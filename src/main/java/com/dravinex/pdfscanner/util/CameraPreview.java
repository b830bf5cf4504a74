/*
 * Shows a camera's live preview on a surface view and ties the camera's lifetime to that surface.
 * The surface callbacks drive everything. Creation reveals the activity's button layout. Each size
 * change attaches the surface, picks a preview size once and restarts the preview. Destruction
 * stops and releases the camera for good, which the activity can detect through isReleased.
 */
package com.dravinex.pdfscanner.util;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.activity.CameraActivity;

import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    private SurfaceHolder holder;
    private CameraActivity activity;
    /**
     * Set once a preview size has been applied; the preview is only started after that.
     */
    private boolean previewSizeSet = false;
    private boolean released       = false;

    public CameraPreview(CameraActivity activity, Camera camera) {
        super(activity.getBaseContext());
        this.camera = camera;
        holder = getHolder();
        holder.addCallback(this);
        this.activity = activity;
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        activity.findViewById(R.id.layout_button).setVisibility(View.VISIBLE);
    }

    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (camera != null && holder.getSurface() != null) {
            try {
                camera.setPreviewDisplay(holder);
            }
            catch (Throwable throwable) {
                Log.e("PreviewDemo-surfaceCallback", "Exception in setPreviewDisplay()", throwable);
            }
            // The size is chosen only on the first change where one fits; later changes reuse it.
            if (!previewSizeSet) {
                Camera.Parameters parameters = camera.getParameters();
                List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();
                Camera.Size optimalSize = null;
                // A single supported size is used even if it is larger than the surface.
                if(supportedSizes.size() == 1) {
                    optimalSize = supportedSizes.get(0);
                } else {
                    // largest preview size that fits into the surface
                    for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                        // Keeps the largest area that fits both dimensions. For a 1280x720 surface
                        // with sizes 1920x1080, 1280x720 and 640x480, the first is skipped and
                        // 1280x720 wins, with an area of 921600 against 307200.
                        if (size.width <= width && size.height <= height) {
                            if (optimalSize == null) {
                                optimalSize = size;
                            } else {
                                int optimalArea = optimalSize.width * optimalSize.height;
                                int newArea = size.width * size.height;
                                if (newArea > optimalArea) {
                                    optimalSize = size;
                                }
                            }
                        }
                    }
                }

                // If nothing fits, no size is set and the preview is not started; the next surface
                // change tries again.
                if (optimalSize != null) {
                    parameters.setPreviewSize(optimalSize.width, optimalSize.height);
                    camera.setParameters(parameters);
                    previewSizeSet = true;
                }
            }
        }
        if(previewSizeSet && camera != null) {
            camera.startPreview();
        }
    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            released = true;
            // Nulling the camera makes later surface callbacks skip all camera work.
            camera = null;
        }
    }

    public final boolean isReleased() {
        return released;
    }
}
