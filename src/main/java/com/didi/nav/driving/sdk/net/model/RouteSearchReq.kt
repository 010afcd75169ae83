/*
 * Holds the parameters of a route search request, which Gson can serialize under the snake_case
 * names in its annotations, or which toMap can flatten into a string map with the same keys. Any
 * value left out at construction falls back to a default, and several defaults are read from
 * SelfDrivingProvider's base provider when the object is built.
 */
package com.didi.nav.driving.sdk.net.model

import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Defaults that call SelfDrivingProvider.getBaseProvider() run on each construction that omits
 * those arguments, so the provider must be ready before such a request is created. productId is
 * the only one converted with toString(), and the route coordinates are kept as strings that
 * default to empty.
 */
data class RouteSearchReq(
    @SerializedName("route_id")
    val routeId: String = "",
    @SerializedName("query")
    val query: String = "",
    @SerializedName("product_id")
    val productId: String = SelfDrivingProvider.getBaseProvider().getProductId().toString(),
    @SerializedName("caller_id")
    val callerId: String = SelfDrivingProvider.getBaseProvider().callerId,
    @SerializedName("acc_key")
    val accKey: String = SelfDrivingProvider.getBaseProvider().accKey,
    @SerializedName("platform")
    val platform: String = "2",
    @SerializedName("app_version")
    val appVersion: String = "",
    @SerializedName("app_id")
    val appId: String = "",
    @SerializedName("map_type")
    val mapType: String = "dmap",
    @SerializedName("coordinate_type")
    val coordinateType: String = "gcj02",
    @SerializedName("requester_type")
    val requesterType: String = SelfDrivingProvider.getBaseProvider().getRequesterType(),
    @SerializedName("route_start_lat")
    val routeStartLat: String = "",
    @SerializedName("route_start_lng")
    val routeStartLng: String = "",
    @SerializedName("route_end_lat")
    val routeEndLat: String = "",
    @SerializedName("route_end_lng")
    val routeEndLng: String = "",
    @SerializedName("lang")
    val lang: String = "zh-CN",
    @SerializedName("user_id")
    val userId: String = SelfDrivingProvider.getBaseProvider().userId,
    @SerializedName("token")
    val token: String = SelfDrivingProvider.getBaseProvider().token,
    @SerializedName("api_version")
    val apiVersion: String = "1.0.1"
) : Serializable {
    // Each key matches the field's @SerializedName value, so renaming one side without the other
    // makes the map and the Gson form disagree. All 19 fields are included, and empty strings are
    // kept rather than dropped.
    fun toMap(): Map<String, String> {
        return mapOf(
            "route_id" to routeId,
            "query" to query,
            "caller_id" to callerId,
            "product_id" to productId,
            "acc_key" to accKey,
            "app_version" to appVersion,
            "platform" to platform,
            "app_id" to appId,
            "map_type" to mapType,
            "coordinate_type" to coordinateType,
            "requester_type" to requesterType,
            "route_start_lat" to routeStartLat,
            "route_start_lng" to routeStartLng,
            "route_end_lat" to routeEndLat,
            "route_end_lng" to routeEndLng,
            "lang" to lang,
            "user_id" to userId,
            "token" to token,
            "api_version" to apiVersion
        )
    }
}
