/* Stand-in for the DidiPay SDK's service contract: the type its SPI provider is registered under. */
package com.didi.didipay.pay.service;

public interface IDidiPayService {
}
