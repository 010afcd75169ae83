/*
 * Settings supplied through CarrotParam.getDnsInput(), including whether HTTP DNS is turned on.
 */
package com.didiglobal.carrot.dns;

import java.util.List;

public interface DnsInput {
    String getUrl();

    List<String> getPreHosts();

    @Deprecated
    List<String> getBlackHosts();

    String getUid();

    /**
     * 是否支持httpDns能力
     */
    boolean openHttpDns();
}
