/*
 * Copies position, accuracy, bearing, speed and time from a DIDILocation into a new Android
 * Location with the same provider; a null receiver gives null.
 */
@file:JvmName("LocationUtils")

package com.didi.nav.driving.sdk.base.utils

import android.location.Location
import com.didichuxing.bigdata.dp.locsdk.DIDILocation

fun DIDILocation?.toSystemLocation(): Location? {
    return if (this != null) {
        val location = Location(this.provider)
        location.latitude = this.latitude
        location.longitude = this.longitude
        location.accuracy = this.accuracy
        location.bearing = this.bearing
        location.speed = this.speed
        location.time = this.time
        location
    } else null
}
