package com.didi.hawaii.messagebox.msg;

import com.didi.map.base.ExtendRouteEventPoint;

/** A traffic jam on the route; its point is joined once the extended event data arrives. */
public interface ITrafficJamMessage extends IToastMessage {
    ExtendRouteEventPoint getExtendRouteEventPoint();
}
