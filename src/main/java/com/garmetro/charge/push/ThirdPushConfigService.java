/*
 * Registered through the SPI annotation under the alias third_push, it lets third-party push SDKs
 * initialise only once PrivacyUtils reports authorization.
 */
package com.garmetro.charge.push;

import com.didi.sdk.component.protocol.IThirdPushExtendConfigService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.garmetro.charge.launch.PrivacyUtils;

/**
 * Push SDK配置
 */
@ServiceProvider(value = IThirdPushExtendConfigService.class, alias = "third_push")
public class ThirdPushConfigService implements IThirdPushExtendConfigService {
    //是否允许初始化3方push sdk
    @Override
    public boolean canInitThirdPush() {
        return PrivacyUtils.isAuthorization();
    }
}
