/*
 * Registers through the SPI annotation as the IMFEApolloService provider and forwards each call
 * unchanged to MfeApolloUtils, so group lookups, allow checks and typed parameter reads all behave
 * exactly as that utility does.
 */
package com.valrelin.adapter.psnger.apollo;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.valrelin.function.apollo.MfeApolloUtils;
import com.valrelin.service.IMFEApolloService;

import org.json.JSONObject;

@ServiceProvider(IMFEApolloService.class)
public class MFEApolloService implements IMFEApolloService {

    @Override
    public JSONObject getApolloParams(String group) {
        return MfeApolloUtils.getApolloParams(group);
    }

    @Override
    public boolean isAllow(String group) {
        return MfeApolloUtils.isAllow(group);
    }

    @Override
    public <T> T getParam(String ablKey, String strKey, T defaultVal) {
        return MfeApolloUtils.getParam(ablKey, strKey, defaultVal);
    }

}
