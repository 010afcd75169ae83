package com.didi.unifylogin.base.net

/**
 * 网络请求需要传递的公共参数
 */
object LoginCommonParam {

    /**
     * 与公共参数相关的数据
     */
    var param: Map<String, Any> = HashMap()

}
