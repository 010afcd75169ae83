/*
 * Keeps one shared registry, reached through a lazily built singleton, that maps a string key to a
 * page-close callback. Callers register a callback under a key and later either drop it silently
 * or close it, which runs onClosePage and then removes the entry. closeAllPages runs every stored
 * callback and then empties the map.
 */
package com.didi.address.search.provider

import java.util.HashMap

/**
 * 保存搜索页面的回调信息
 */
class SearchProvider private constructor() {

    companion object {
        /**
         * The nested holder object is set up on first access, so the single instance is created
         * only when it is first read.
         */
        val instance = SearchProviderHolder.holder
    }

    private object  SearchProviderHolder {
        val holder = SearchProvider()
    }

    /**
     * 保存搜索页面的回调信息
     */
    private val fragmentMap = HashMap<String, ClosePageCallback>()

    /**
     * 保存页面关闭的回调
     */
    fun setSearchPageCloseCallback(key: String, callback: ClosePageCallback) {
        fragmentMap[key] = callback
    }

    fun getSearchFinishedCallback(key: String): ClosePageCallback? {
        return fragmentMap[key]
    }

    fun removeClosePageCallback(key: String?) {
        if (fragmentMap.containsKey(key)) {
            fragmentMap.remove(key)
        }
    }

    fun closePage(key: String) {
        if (fragmentMap.containsKey(key)) {
            fragmentMap[key]?.onClosePage()
            fragmentMap.remove(key)
        }
    }

    /**
     * 关闭已经打开的所有页面
     */
    fun closeAllPages() {
        if (fragmentMap.isNotEmpty()) {
            // Entries are not removed during the loop; the whole map is cleared once, after every
            // callback has run.
            for ((key, value) in fragmentMap) {
                value.onClosePage()
            }
            clear()
        }
    }

    fun clear() {
        fragmentMap.clear()
    }
}
