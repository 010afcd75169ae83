/*
 * Stand-in for the map SDK's message-box message types (package com.didi.hawaii.messagebox.msg has no first-commit source): written from the app's callers.
 */
package com.didi.hawaii.messagebox.msg;

/** A plain text message. */
public interface INormalMessage extends IToastMessage {
}
