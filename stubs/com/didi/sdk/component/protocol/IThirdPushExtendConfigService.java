/* Stand-in for the push SDK's host setting: may the vendor push SDKs start. */
package com.didi.sdk.component.protocol;

public interface IThirdPushExtendConfigService {

    boolean canInitThirdPush();
}
