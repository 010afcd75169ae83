/*
 * Reports message-box analytics through MapNavOmega and classifies toast messages into category
 * strings for those reports. Each track function starts a chain with its event name, adds its
 * key/value parameters and ends with report(). makeEventGroup counts a collection of messages per
 * category and joins the counts into a single string. getMsgEventType gives the category of one
 * message. Both use the same type checks in the same order and the same hundreds-digit split of
 * traffic events, so a single message's type always matches the key it is counted under in a group
 * string.
 */
package com.didi.nav.driving.sdk.messagebox

import com.didi.hawaii.messagebox.msg.IAliveJamPicTrafficMessage
import com.didi.hawaii.messagebox.msg.INormalMessage
import com.didi.hawaii.messagebox.msg.IRestrictAreaMessage
import com.didi.hawaii.messagebox.msg.IToastMessage
import com.didi.hawaii.messagebox.msg.ITrafficDescriptorMessage
import com.didi.hawaii.messagebox.msg.ITrafficEventMessage
import com.didi.hawaii.messagebox.msg.ITrafficJamMessage
import com.didi.nav.sdk.common.utils.MapNavOmega

fun trackMessageBoxShow(toastNum: Int, tripId: String, routeIndex: Int) {
    // Unlike the other route-selection events, the show event sends no page_id.
    MapNavOmega.add("map_selfdriving_messagebox_sw")
        .add("toast_number", toastNum)
        .add("trip_id", tripId)
        .add("route_choice", routeIndex)
        .report()
}

/**
 * page_id is fixed to "routeselection"; only the trip and the chosen route index vary.
 */
fun trackMessageBoxClick(tripId: String, routeIndex: Int) {
    MapNavOmega.add("map_selfdriving_messagebox_ck")
        .add("page_id", "routeselection")
        .add("trip_id", tripId)
        .add("route_choice", routeIndex)
        .report()
}

/**
 * eventType is passed through unchanged; the close and click events below send the same four
 * fields under their own event names.
 */
fun trackMessageBoxTopToastShow(tripId: String, routeIndex: Int, eventType: String) {
    MapNavOmega.add("map_selfdriving_toptoast_sw")
        .add("page_id", "routeselection")
        .add("trip_id", tripId)
        .add("route_choice", routeIndex)
        .add("event_type", eventType)
        .report()
}

fun trackMessageBoxTopToastClose(tripId: String, routeIndex: Int, eventType: String) {
    MapNavOmega.add("map_selfdriving_toptoastclose_ck")
        .add("page_id", "routeselection")
        .add("trip_id", tripId)
        .add("route_choice", routeIndex)
        .add("event_type", eventType)
        .report()
}

fun trackMessageBoxTopToastClick(tripId: String, routeIndex: Int, eventType: String) {
    MapNavOmega.add("map_selfdriving_toptoast_ck")
        .add("page_id", "routeselection")
        .add("trip_id", tripId)
        .add("route_choice", routeIndex)
        .add("event_type", eventType)
        .report()
}

/**
 * eventGroup is sent as given, in the same key:count form that makeEventGroup builds.
 */
fun trackMessageBoxListEnter(tripId: String, routeIndex: Int, eventGroup: String) {
    MapNavOmega.add("map_selfdriving_toastlist_en")
        .add("trip_id", tripId)
        .add("route_choice", routeIndex)
        .add("event_group", eventGroup)
        .report()
}

/**
 * clickType is forwarded as a raw Int; nothing here limits its range.
 */
fun trackMessageBoxListClick(tripId: String, routeIndex: Int, eventId: String, clickType: Int) {
    MapNavOmega.add("map_selfdriving_toastlist_ck")
        .add("trip_id", tripId)
        .add("route_choice", routeIndex)
        .add("event_id", eventId)
        .add("click_type", clickType)
        .report()
}

/**
 * duration goes out as box_duration; its unit is set by the caller, not here.
 */
fun trackMessageBoxListExit(tripId: String, routeIndex: Int, duration: Long) {
    MapNavOmega.add("map_selfdriving_toastlist_ex")
        .add("trip_id", tripId)
        .add("route_choice", routeIndex)
        .add("box_duration", duration)
        .report()
}

/**
 * [RESTRICT]:限行路段, [AVOID_TRAFFIC]:导致该路线拥堵的路段, [FUTURE_TRAFFIC]:该路线预测拥堵路段,
 * [ACCIDENT]:交通事故播报, [TRAFFIC_LIVE]:实时路况播报, [TRAFFIC_CONTROL]:交通管制播报,
 * [BEST_ROUTE]:最佳路线, [CONSTRUCTION]:施工播报
 */
const val RESTRICT = "xianxing"
/**
 * These values, together with RESTRICT above, are the category keys that makeEventGroup and
 * getMsgEventType emit.
 */
const val AVOID_TRAFFIC = "avoid_traffic"
const val FUTURE_TRAFFIC = "lukuangyuce"
const val ACCIDENT = "shigu"
const val TRAFFIC_LIVE = "traffic_live"
const val CONSTRUCTION = "shigong"
const val TRAFFIC_CONTROL = "guanzhi"
const val BEST_ROUTE = "zuijialuxian"

//针对消息列表使用
fun makeEventGroup(messages: Collection<IToastMessage>?): String {
    // A null or empty collection gives an empty string without any counting.
    if (messages.isNullOrEmpty()) return ""
    var restrict = 0
    var avoidTraffic = 0
    var futureTraffic = 0
    var accidentTraffic = 0
    var trafficLive = 0
    var trafficConstruct = 0
    var trafficControl = 0
    var bestRoute = 0
    var unknown = 0
    for (msg in messages) {
        // Only the first matching is-check counts, so each message adds exactly one to exactly one
        // counter.
        when (msg) {
            is IRestrictAreaMessage -> restrict++
            is IAliveJamPicTrafficMessage -> trafficLive++
            is ITrafficDescriptorMessage -> futureTraffic++
            is ITrafficJamMessage -> avoidTraffic++
            is ITrafficEventMessage -> {
                // Integer division keeps the hundreds group: 105 gives 1 (accident), 230 gives 2
                // (construction) and 399 gives 3 (control). A null point or null type, or groups
                // such as 0 or 4, count as unknown.
                when (msg.trafficEventRoutePoint?.mType?.div(100)) {
                    1 -> accidentTraffic++
                    2 -> trafficConstruct++
                    3 -> trafficControl++
                    else -> unknown++
                }
            }
            is INormalMessage -> bestRoute++
            else -> unknown++
        }
    }
    // Zero counts produce nothing, so absent categories are left out of the result.
    fun joint(prefix: String, num: Int): String {
        return if (num > 0) {
            "$prefix:$num,"
        } else ""
    }

    // Keys always appear in this fixed order, whatever the order of the messages. For example, two
    // restrict messages and one accident build "xianxing:2,shigu:1,".
    val eventGroup = StringBuilder().apply {
        append(joint(RESTRICT, restrict))
        append(joint(AVOID_TRAFFIC, avoidTraffic))
        append(joint(FUTURE_TRAFFIC, futureTraffic))
        append(joint(ACCIDENT, accidentTraffic))
        append(joint(TRAFFIC_LIVE, trafficLive))
        append(joint(CONSTRUCTION, trafficConstruct))
        append(joint(TRAFFIC_CONTROL, trafficControl))
        append(joint(BEST_ROUTE, bestRoute))
        append(joint("unknown", unknown))
    }.toString()
    // dropLast(1) removes the trailing comma left by the last segment, so the example above
    // becomes "xianxing:2,shigu:1".
    return if (eventGroup.isEmpty()) "" else eventGroup.toString().dropLast(1)
}

//针对单个消息
@Suppress("JoinDeclarationAndAssignment")
fun getMsgEventType(message: IToastMessage): String {
    // Declared without a value; the when below must assign it in every branch before the return.
    val type: String
    when (message) {
        is IRestrictAreaMessage -> type = RESTRICT
        is IAliveJamPicTrafficMessage -> type = TRAFFIC_LIVE
        is ITrafficDescriptorMessage -> type = FUTURE_TRAFFIC
        is ITrafficJamMessage -> type = AVOID_TRAFFIC
        is ITrafficEventMessage -> {
            // Uses the same hundreds-group mapping as makeEventGroup, with "unknown" for a missing
            // point or type.
            when (message.trafficEventRoutePoint?.mType?.div(100)) {
                1 -> type = ACCIDENT
                2 -> type = CONSTRUCTION
                3 -> type = TRAFFIC_CONTROL
                else -> type = "unknown"
            }
        }
        is INormalMessage -> type = BEST_ROUTE
        else -> type = "unknown"
    }
    return type
}
