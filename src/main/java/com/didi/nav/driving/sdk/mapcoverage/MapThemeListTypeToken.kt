/*
 * Subclassing TypeToken keeps the ArrayList<MapThemeBean?> element type for Gson deserialization.
 */
package com.didi.nav.driving.sdk.mapcoverage

import com.google.gson.reflect.TypeToken

internal class MapThemeListTypeToken : TypeToken<ArrayList<MapThemeBean?>?>()
