/*
 * Mutable holder of result fields, all nullable; status defaults to 0, the others to null.
 */
package com.weldavel.biz_core.model

data class CommonBean(var success : String? = null,
                      var msg : String? = null,
                      var status : Int? = 0,
                      var code : String? = null)
