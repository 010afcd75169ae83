/*
 * Stand-in for the map SDK's message-box message types (package com.didi.hawaii.messagebox.msg has no first-commit source): written from the app's callers.
 */
package com.didi.hawaii.messagebox.msg;

import com.didi.map.base.ExtendRouteEventPoint;

/** A traffic jam on the route; its point is joined once the extended event data arrives. */
public interface ITrafficJamMessage extends IToastMessage {
    ExtendRouteEventPoint getExtendRouteEventPoint();
}
