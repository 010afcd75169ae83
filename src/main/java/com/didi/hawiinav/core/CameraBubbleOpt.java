/*
 * Holds a camera bubble's asset paths and how many of them CameraBitmapLoader reads; its
 * resource-path string appends "camera|" to the base text.
 */
package com.didi.hawiinav.core;

import com.didi.map.base.bubble.BaseBubbleBitmapOpt;

public class CameraBubbleOpt extends BaseBubbleBitmapOpt {
    private final int pathCount;

    public CameraBubbleOpt(long type, String path, int pathCount) {
        super(path, type);
        this.pathCount = pathCount;
    }

    @Override
    public String getResourcePaths() {
        return super.toString() + "camera|";
    }

    public int getPathCount() {
        return pathCount;
    }
}
