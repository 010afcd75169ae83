/*
 * Caches, per route id, the Java message lists built from the native MessageBox for the first
 * planned route, and lets callers attach event points and look messages up. setRouteData must run
 * first: it clears the cache, loads the route into the MessageBox and wraps each supported native
 * toast. The two set*Data methods attach points only to messages already cached, matched by
 * uniqId, so points sent before setRouteData find nothing. The map is a plain HashMap with no
 * locking.
 */
package com.didi.hawaii.messagebox.msg.impl;

import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.messagebox.jni.swig.HWMessageBoxBridge;
import com.didi.hawaii.messagebox.jni.swig.MessageBox;
import com.didi.hawaii.messagebox.jni.swig.StringList;
import com.didi.hawaii.messagebox.jni.swig.ToastMessage;
import com.didi.hawaii.messagebox.jni.swig.ToastMessageList;
import com.didi.hawaii.messagebox.msg.IMessageManager;
import com.didi.hawaii.messagebox.msg.IToastMessage;
import com.didi.hawaii.messagebox.msg.ITrafficEventMessage;
import com.didi.hawaii.messagebox.msg.ITrafficJamMessage;
import com.didi.hawaii.messagebox.prenav.PreNavParam;
import com.didi.map.base.ExtendRouteEventPoint;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageManagerImpl implements IMessageManager {
    private static final String TAG = "MessageManager";

    /**
     * Native message source shared by every setRouteData call.
     */
    private final MessageBox messageBox = new MessageBox();
    /**
     * Only routes whose native list is non-empty get an entry, and that entry may still be empty
     * if no toast type is supported; lookups for any other id return null.
     */
    private final Map<String, List<IToastMessage>> messagesMap = new HashMap<>();

    @Override
    public void setRouteData(PreNavParam param) {
        // Cleared before the route check, so a result with no routes leaves the cache empty
        // instead of holding the previous route's messages.
        messagesMap.clear();

        ArrayList<NavigationPlanDescriptor> routes = param.searchRouteResultWrapper.getRoutes();
        if (routes != null && routes.size() > 0) {
            // Only the first route of the search result feeds the MessageBox; the other routes are
            // ignored here.
            NavigationPlanDescriptor route = routes.get(0);

            messageBox.setData(route.getPBHandle());
            StringList list = messageBox.getRouteIds();
            // Starting at -1 queries id "0" before the ids the box reports: for ids ["11","12"]
            // the calls run for "0", "11" and "12", and an empty id list still queries "0".
            for (int i = -1; i < list.size(); i++) {
                String routeId = (i < 0) ? "0" : list.get(i);
                ToastMessageList messageList = messageBox.getMessagesByRouteId(routeId);
                if (messageList == null || messageList.size() <= 0) {
                    continue;
                }

                copyMessageList(routeId, messageList);
            }
        } else {
            HWLog.i(TAG, "route == null");
        }
    }

    @Override
    public void setTrafficEventData(List<TrafficEventRoutePoint> trafficEventRoutePoints) {
        if (trafficEventRoutePoints != null && trafficEventRoutePoints.size() > 0) {
            for (TrafficEventRoutePoint point : trafficEventRoutePoints) {
                if (point == null) {
                    continue;
                }

                // Numeric ids are turned into strings so they match the string keys and uniqIds
                // stored in messagesMap.
                IToastMessage message = getMessageById(
                        String.valueOf(point.mRouteId),
                        String.valueOf(point.eventId)
                );

                if (message != null) {
                    if (message instanceof ITrafficEventMessage) {
                        // The protected setter is reachable because this class is in the same
                        // package.
                        TrafficEventMessageImpl trafficEvent = (TrafficEventMessageImpl) message;
                        trafficEvent.setTrafficEventRoutePoint(point);
                    } else {
                        HWLog.i(TAG, "setTrafficEventData unknown type");
                    }
                } else {
                    HWLog.i(TAG, "setTrafficEventData no such msg, point = " + point);
                }
            }
        }
    }

    @Override
    public void setExtendRouteEventData(List<ExtendRouteEventPoint> extendRouteEventPoints) {
        if (extendRouteEventPoints != null && extendRouteEventPoints.size() > 0) {
            for (ExtendRouteEventPoint point : extendRouteEventPoints) {
                if (point == null) {
                    continue;
                }

                // This point carries no route id, so the event id is searched across every cached
                // route, and the point is attached to each match.
                List<IToastMessage> messages = getMessagesById(point.eventId);

                if (messages.size() > 0) {
                    for (IToastMessage message : messages) {
                        if (message instanceof ITrafficJamMessage) {
                            TrafficJamMessageImpl trafficJam = (TrafficJamMessageImpl) message;
                            trafficJam.setExtendRouteEventPoint(point);
                        } else {
                            HWLog.i(TAG, "setExtendRouteEventData unknown type");
                        }
                    }
                } else {
                    HWLog.i(TAG, "setExtendRouteEventData no such msg list");
                }
            }
        }
    }

    @Override
    public List<IToastMessage> getMessageListByRouteId(String routeId) {
        // Returns the cached list itself, or null for a route id that has no entry.
        return messagesMap.get(routeId);
    }

    private void copyMessageList(String routeId, ToastMessageList list) {
        List<IToastMessage> newList = new ArrayList<>();
        ToastMessageImpl object;
        for (int i = 0; i < list.size(); i++) {
            ToastMessage toastMessage = list.get(i);
            // A toast whose type matches none of the bridge type ids is skipped and not kept.
            if (toastMessage.getType() == HWMessageBoxBridge.getToastMessageType()) {
                object = new NormalMessageImpl(toastMessage);
            } else if (toastMessage.getType() == HWMessageBoxBridge.getTrafficJamType()) {
                object = new TrafficJamMessageImpl(toastMessage);
            } else if (toastMessage.getType() == HWMessageBoxBridge.getRestrictAreaMessageType()) {
                object = new RestrictAreaMessageImpl(toastMessage);
            } else if (toastMessage.getType() == HWMessageBoxBridge.getTrafficDescriptorMessageType()) {
                object = new TrafficDescriptorMessageImpl(toastMessage);
            } else if (toastMessage.getType() == HWMessageBoxBridge.getAliveJamPicTrafficMessageType()) {
                object = new AliveJamPicTrafficMessageImpl(toastMessage);
            } else if (toastMessage.getType() == HWMessageBoxBridge.getTrafficEventMessageType()) {
                object = new TrafficEventMessageImpl(toastMessage);
            } else {
                continue;
            }
            newList.add(object);
        }

        // put replaces any list stored earlier under the same route id.
        messagesMap.put(routeId, newList);
    }

    @Override
    public <T extends IToastMessage> T getMessageByRouteIdAndType(String routeId, Class<T> clazz) {
        if (routeId == null || clazz == null) {
            HWLog.i(TAG, "getMessageByRouteIdAndType: invalid params");
            return null;
        }

        List<IToastMessage> list = getMessageListByRouteId(routeId);
        if (list != null && list.size() > 0) {
            for (IToastMessage message : list) {
                // The first match in the native box's order wins.
                if (message != null && clazz.isInstance(message)) {
                    return (T) message;
                }
            }
        }

        return null;
    }

    @Override
    public <T extends IToastMessage> List<T> getMessageListByRouteIdAndType(String routeId, Class<T> clazz) {
        if (routeId == null || clazz == null) {
            HWLog.i(TAG, "getMessageListByRouteIdAndType: invalid params");
            return null;
        }

        // Stays null when the route has no entry or an empty list. A route with messages but none
        // of the requested type yields an empty list instead.
        List<T> retList = null;
        List<IToastMessage> list = getMessageListByRouteId(routeId);
        if (list != null && list.size() > 0) {
            retList = new ArrayList<>();

            for (IToastMessage message : list) {
                if (message != null && clazz.isInstance(message)) {
                    retList.add((T) message);
                }
            }
        }

        return retList;
    }

    @Override
    public <T extends IToastMessage> T getMessageByEventIdAndType(String routeId, String eventId, Class<T> clazz) {
        // Unlike the route-only lookups, an empty route id is refused here, as well as a null one.
        if (TextUtils.isEmpty(routeId) || eventId == null || clazz == null) {
            HWLog.i(TAG, "getMessageByEventIdAndType: invalid params");
            return null;
        }

        IToastMessage message = getMessageById(routeId, eventId);

        if (message != null && clazz.isInstance(message)) {
            return (T) message;
        }

        return null;
    }

    private IToastMessage getMessageById(String routeId, String eventId) {
        List<IToastMessage> list = messagesMap.get(routeId);
        if (list == null) {
            return null;
        }

        for (IToastMessage message : list) {
            // Returns the first message on that route whose uniqId equals the event id; later
            // duplicates are never reached.
            if (message.getUniqId().equals(eventId)) {
                return message;
            }
        }

        return null;
    }

    /**
     * Searches every route, so one uniqId present on several routes yields several entries, in
     * HashMap key order, which is unspecified.
     */
    private List<IToastMessage> getMessagesById(String eventId) {
        List<IToastMessage> list = new ArrayList<>();
        Set<String> keySet = messagesMap.keySet();

        for (String routeId : keySet) {
            for (IToastMessage message : messagesMap.get(routeId)) {
                if (message.getUniqId().equals(eventId)) {
                    list.add(message);
                }
            }
        }

        return list;
    }
}
