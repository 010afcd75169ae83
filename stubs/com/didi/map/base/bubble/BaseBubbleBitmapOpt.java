/*
 * Stand-in for the map SDK's bubble resources: the bubble type and its asset files ('|' between
 * several).
 */
package com.didi.map.base.bubble;

public class BaseBubbleBitmapOpt {
    private final String path;
    private final long type;

    public BaseBubbleBitmapOpt(String path, long type) {
        this.path = path;
        this.type = type;
    }

    public String getResourcePaths() {
        return toString();
    }

    public String getFileName(int index) {
        String[] names = path == null ? new String[0] : path.split("\\|");
        return index < names.length ? names[index] : null;
    }

    @Override
    public String toString() {
        return type + "|" + path + "|";
    }
}
