package com.didichuxing.foundation.rpc;

import static org.junit.Assert.assertEquals;

import com.didi.pay.net.CashierInterception;
import com.didi.unifylogin.base.net.LoginNetInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.garmetro.charge.net.interceptor.HeaderInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The HTTP client of the RPC services carries the interceptors that the SPI table registers. */
@RunWith(RobolectricTestRunner.class)
public class RpcInterceptorSpiTest {

    @Test
    public void httpClientGetsTheRegisteredInterceptorsInTableOrder() {
        HttpRpcClient client = new RpcServiceFactory(RuntimeEnvironment.getApplication()).getRpcClient("https");

        List<Class<?>> kinds = new ArrayList<>();
        for (RpcInterceptor<?, ?> interceptor : client.getInterceptors()) {
            kinds.add(interceptor.getClass());
        }
        assertEquals(CashierInterception.class, kinds.get(0));
        assertEquals(LoginNetInterceptor.class, kinds.get(1));
        assertEquals(HeaderInterceptor.class, kinds.get(2));
    }
}
