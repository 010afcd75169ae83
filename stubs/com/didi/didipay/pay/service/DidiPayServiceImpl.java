/* Stand-in for the DidiPay SDK's service provider: registered by SPI, offers nothing callers use. */
package com.didi.didipay.pay.service;

public class DidiPayServiceImpl implements IDidiPayService {
}
