/*
 * Stand-in for the host SDK's constant provider: the business ids whose stores the host keeps.
 */
package com.didi.sdk.dependency;

public interface ConstantListener {
    String[] getBusinessIds();
}
