package com.didi.payment.thirdpay.qqpay;

public final class R {
	private R() {};
}
