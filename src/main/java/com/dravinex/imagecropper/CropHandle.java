/*
 * Identifies which part of the crop rectangle a touch drags; NONE means none.
 */
package com.dravinex.imagecropper;

enum CropHandle {
    TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT, MIDDLE_TOP, MIDDLE_RIGHT, MIDDLE_BOTTOM, MIDDLE_LEFT, CENTER, NONE
}
