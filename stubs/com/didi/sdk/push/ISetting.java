/* Stand-in for the push SDK's settings contract. */
package com.didi.sdk.push;

public interface ISetting {
}
