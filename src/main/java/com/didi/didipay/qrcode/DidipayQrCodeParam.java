package com.didi.didipay.qrcode;

/**
 * What a QR-code payment is opened with.
 */
public class DidipayQrCodeParam {
}
