/* Stand-in for the image-editing library (JitPack only): what a touch on the picture does. */
package me.minetsh.imaging.core;

public enum IMGMode {
    NONE, DOODLE, MOSAIC, CLIP
}
