/* Stand-in for the toggle SDK's start-up unit; the app starts that SDK itself, so this one does nothing. */
package com.didi.sdk.apollo;

import com.didi.sdk.data.Incubator;

public class ApolloIncubator implements Incubator {
}
