// Stand-in for the host SDK's system data contract (not in the tree): the members com.didi.sdk.nation.AppFrameDataGenerator implements.
package com.didi.sdk.data;

public interface SystemDataGenerator {

    String getNetWorkType();

    String getLang();
}
