package com.didi.sdk.keyreport.web;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * The host's web container, for hosts whose report pages open in their own web page.
 */
@ServiceProviderInterface
public interface KeyReportWebContainerProvider {

    /**
     * Given the whole page address, to open in the host's own web page.
     */
    void onGoToWeb(String url);
}
