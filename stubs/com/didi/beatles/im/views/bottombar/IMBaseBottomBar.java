/*
 * Stand-in for the IM SDK's chat page bottom bar base: only the type, which the voice recorder
 * control is bound to (the chat page that builds and drives the bar is unbuilt).
 */
package com.didi.beatles.im.views.bottombar;

public abstract class IMBaseBottomBar {
}
