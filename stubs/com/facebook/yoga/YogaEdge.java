/*
 * Stand-in for the Yoga layout engine: the edges of a node's box.
 */
package com.facebook.yoga;

public enum YogaEdge {
    LEFT, TOP, RIGHT, BOTTOM, START, END, HORIZONTAL, VERTICAL, ALL
}
