/*
 * Stand-in for the map SDK's message-box message types (package com.didi.hawaii.messagebox.msg has no first-commit source): written from the app's callers.
 */
package com.didi.hawaii.messagebox.msg;

/** A message about a restricted area on the route; its extra data is the engine's record. */
public interface IRestrictAreaMessage extends IToastMessage {
    byte[] getExtendData();
}
