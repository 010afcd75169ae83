/*
 * Stand-in for the map SDK's message-box message types (package com.didi.hawaii.messagebox.msg has no first-commit source): written from the app's callers.
 */
package com.didi.hawaii.messagebox.msg;

import com.didi.hawaii.messagebox.prenav.PreNavParam;
import com.didi.map.base.ExtendRouteEventPoint;
import com.didi.map.base.TrafficEventRoutePoint;

import java.util.List;

/** The messages of the planned routes, by route id. */
public interface IMessageManager {
    void setRouteData(PreNavParam param);

    void setTrafficEventData(List<TrafficEventRoutePoint> trafficEventRoutePoints);

    void setExtendRouteEventData(List<ExtendRouteEventPoint> extendRouteEventPoints);

    List<IToastMessage> getMessageListByRouteId(String routeId);

    <T extends IToastMessage> T getMessageByRouteIdAndType(String routeId, Class<T> clazz);

    <T extends IToastMessage> List<T> getMessageListByRouteIdAndType(String routeId, Class<T> clazz);

    <T extends IToastMessage> T getMessageByEventIdAndType(String routeId, String eventId, Class<T> clazz);
}
