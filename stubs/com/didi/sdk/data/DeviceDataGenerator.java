// Stand-in for the host SDK's device data contract (not in the tree): the members com.didi.sdk.nation.AppFrameDataGenerator implements.
package com.didi.sdk.data;

public interface DeviceDataGenerator {

    String getIMEI();

    String getMac();

    String getCPU();

    String getAndroidID();

    String getSUUID();

    String getUUID();

    String getDeviceID();
}
