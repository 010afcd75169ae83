/*
 * Holds one shared map from a key to an ISearchCallback. Entries stay until they are removed or
 * cleared, and registering again under a key that is already present replaces the earlier
 * callback.
 */
package com.didi.address.search.result

import java.util.HashMap

/**
 * 保存搜索页面的回调信息
 */
object SearchCallbackProvider {

    /**
     * 保存搜索页面的回调信息
     */
    private val searchFinishedMap = HashMap<String, ISearchCallback>()

    /**
     * 保存搜索结束的回调
     */
    fun setSearchFinished(key: String, search: ISearchCallback) {
        searchFinishedMap[key] = search
    }

    fun getSearchCallback(key: String?): ISearchCallback? {
        // Returns null when nothing is registered under the key, including when the key itself is
        // null.
        return searchFinishedMap.get(key)
    }

    fun removeSearchCallback(key: String?) {
        if (searchFinishedMap.containsKey(key)) {
            searchFinishedMap.remove(key)
        }
    }

    fun clear() {
        searchFinishedMap.clear()
    }
}
