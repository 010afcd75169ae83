/*
 * Supplies the repository for address search: each call wraps a new SearchAddressModel, built from
 * the given context, in a new SearchAddressRepository.
 */
package com.didi.address.search

import android.content.Context
import com.didi.address.search.model.SearchAddressModel
import com.didi.address.search.repository.SearchAddressRepository

class DefaultServiceLocator : SearchAddressServiceLocator() {
    override fun getSearchRepository(context: Context, isGlobalRequest: Boolean): SearchAddressRepository {
        return SearchAddressRepository(
                SearchAddressModel(context, false)
        )
    }
}
