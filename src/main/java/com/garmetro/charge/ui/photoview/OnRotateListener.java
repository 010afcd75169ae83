/*
 * Callback receiving a rotation angle in degrees and its focal point.
 */
package com.garmetro.charge.ui.photoview;

interface OnRotateListener {
    void onRotate(float rotationDegrees, float focusX, float focusY);
}
