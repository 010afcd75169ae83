package com.didi.sdk.component.protocol;

/**
 * Stand-in for the push SDK's host setting, looked up by SPI (alias "third_push"): whether the
 * third-party push channels may be set up.
 */
public interface IThirdPushExtendConfigService {

    boolean canInitThirdPush();
}
