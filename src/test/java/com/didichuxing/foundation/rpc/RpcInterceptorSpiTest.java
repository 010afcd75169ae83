package com.didichuxing.foundation.rpc;

import static org.junit.Assert.assertEquals;

import com.didi.pay.net.CashierInterception;
import com.didi.security.wireless.adapter.AuthInterceptor;
import com.didi.security.wireless.adapter.SignInterceptor;
import com.didi.unifylogin.base.net.LoginNetInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.security.challenge.DiChallengeInterceptor;
import com.garmetro.charge.net.interceptor.HeaderInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The HTTP client of the RPC services carries the interceptors that the SPI table registers. */
@RunWith(RobolectricTestRunner.class)
public class RpcInterceptorSpiTest {

    @Test
    public void httpClientGetsTheRegisteredInterceptorsInTableOrder() {
        // The whole list is compared, so an added, dropped or reordered interceptor fails the
        // test.
        HttpRpcClient client = new RpcServiceFactory(RuntimeEnvironment.getApplication()).getRpcClient("https");

        List<Class<?>> kinds = new ArrayList<>();
        // Classes, not instances, are gathered, so no interceptor's equals is relied on.
        for (RpcInterceptor<?, ?> interceptor : client.getInterceptors()) {
            kinds.add(interceptor.getClass());
        }
        // the signer comes last, so it signs the request as the others left it
        assertEquals(Arrays.<Class<?>>asList(AuthInterceptor.class, CashierInterception.class,
                LoginNetInterceptor.class, HeaderInterceptor.class, DiChallengeInterceptor.class,
                SignInterceptor.class), kinds);
    }
}
