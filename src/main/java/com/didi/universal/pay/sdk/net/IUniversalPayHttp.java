package com.didi.universal.pay.sdk.net;

/** The request side of one universal payment, trip or non-trip, as UniversalPayHttpFactory picks it. */
public interface IUniversalPayHttp {
}
