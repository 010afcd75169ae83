/*
 * Stand-in for the third-party pay SDK's web sign request, as the web channel APIs
 * (openapi.ICmbPayApi, IPayPalPayApi, IZftPayApi) take it: no caller in the tree makes one, so it
 * has no members.
 */
package com.didi.payment.thirdpay.web;

public class WebSignProxy {
}
