// Stand-in for the host SDK's build data contract (not in the tree): the members com.didi.sdk.nation.AppFrameDataGenerator implements.
package com.didi.sdk.data;

public interface BuildDataGenerator {

    String getOS();

    String getBrand();

    String getModel();
}
