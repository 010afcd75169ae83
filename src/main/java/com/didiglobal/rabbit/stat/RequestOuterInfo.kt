/*
 * Carries one mutable flag, fromDidihttp, that describes a request and defaults to false.
 */
package com.didiglobal.rabbit.stat

class RequestOuterInfo {
    var fromDidihttp = false
}
