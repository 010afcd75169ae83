/*
 * Stand-in for the map SDK's Apollo delegate (com.dmap.apollo): hands each toggle look-up to
 * the app's Apollo (com.didichuxing.apollo.sdk.Apollo).
 */
package com.dmap.apollo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloDelegate {
    public IToggle getToggleCache(String name) {
        return Apollo.getToggle(name);
    }
}
