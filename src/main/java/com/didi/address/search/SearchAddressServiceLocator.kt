/*
 * Provides one shared locator for the search repository. instance() creates a
 * DefaultServiceLocator on its first call and returns that same object afterward.
 */
package com.didi.address.search

import android.content.Context
import com.didi.address.search.repository.SearchAddressRepository

abstract class SearchAddressServiceLocator {

    abstract fun getSearchRepository(context: Context, isGlobalRequest: Boolean): SearchAddressRepository

    companion object {

        private var instance: SearchAddressServiceLocator? = null

        fun instance(): SearchAddressServiceLocator {
            if (instance == null) {
                instance = DefaultServiceLocator()
            }
            return instance!!
        }
    }
}
