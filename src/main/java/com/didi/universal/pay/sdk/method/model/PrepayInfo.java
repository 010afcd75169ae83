package com.didi.universal.pay.sdk.method.model;

/** The prepay answer: the per-channel parameters the pay methods read. */
public class PrepayInfo {
    /**
     * Fields absent from the answer stay null, so each pay method reads only its own object.
     */
    public AliPayModel zfbParams;
    public WeixinPayModel weixinParams;
    public QQPayModel qqParams;
    public HuazhigoParams huazhigo_params;
    public ALiPayPreAuthParams preauth_params;
    public WxscoreParams wxscore_params;
    public DidipayModel ddpayModel;
    public DCEPModel dcepModel;
}
