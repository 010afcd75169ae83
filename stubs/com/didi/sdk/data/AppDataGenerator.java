// Stand-in for the host SDK's app data contract (not in the tree): the members com.didi.sdk.nation.AppFrameDataGenerator implements.
package com.didi.sdk.data;

public interface AppDataGenerator {

    String getChannelID();

    int getVersionCode();

    String getVersion();
}
