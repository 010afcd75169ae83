/*
 * Creates a new SearchAddressAdapter from the container's context on every invoke, so each call
 * returns a new adapter.
 */
package com.didi.address.search.widget

import android.content.Context

import com.didi.address.search.adapter.SearchAddressAdapter

internal class AddressListAdapterProvider(private val container: SearchAddressContainer) : Function0<SearchAddressAdapter> {
    override fun invoke(): SearchAddressAdapter {
        val context: Context = container.context
        return SearchAddressAdapter(context)
    }
}
