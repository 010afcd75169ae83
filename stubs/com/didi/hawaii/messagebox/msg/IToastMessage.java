/*
 * Stand-in for the map SDK's message-box message types (package com.didi.hawaii.messagebox.msg has no first-commit source): written from the app's callers.
 */
package com.didi.hawaii.messagebox.msg;

import java.util.List;

/** A message of the pre-navigation message box (one route's toast). */
public interface IToastMessage {
    int getType();

    String getMsg();

    String getRouteId();

    String getUniqId();

    List<String> getEventIds();
}
