/*
 * Implements the assistant's BI reporting interface, found through the service-provider
 * annotation. Each call is handed, with all arguments unchanged, to the shared
 * OperationEventReporter instance.
 */
package com.didi.nav.driving.entrance.spi;

import android.content.Context;

import com.didi.map.sdk.assistant.spi.BIProvider;
import com.didi.nav.driving.sdk.operation.report.OperationEventReporter;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.Map;

/**
 * 小助手BI通用provider，外部调用封装到此，对接到各自的BI上报协议里
 */
@ServiceProvider(BIProvider.class)
public class AssistantBiProviderImpl implements BIProvider {

    @Override
    public void reportOperationEvent(Context ctx, int type, String from, int section, String showType, Map extra) {
        OperationEventReporter.INSTANCE.reportOperationEvent(ctx, type, from, section, showType, extra);
    }
}
