package com.didi.address.search.data.enetity

class SearchSameRequest(var query: String?, var addressType: Int, var indexOfWayPointContainer: Int) {
    /**
     * Null queries count as equal; the way point index only matters when the address type is 5.
     */
    fun isSameRequest(currQuery: String?, currAddressType: Int, currIndexOfWayPointContainer: Int): Boolean {
        // address type 5 also has to match the way point index
        return this.query == currQuery && addressType == currAddressType &&
                (addressType != 5
                        || this.indexOfWayPointContainer == currIndexOfWayPointContainer)
    }
}
