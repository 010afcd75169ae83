/*
 * Stand-in for the ride pay dialogs' sign channel list reply (package com.didi.sdk.pay.cashier.model has no first-commit source): the sign dialog's channels, the one picked first and the dialog's texts.
 */
package com.didi.sdk.pay.cashier.model;

public class SignChannelModel extends ChannelModel {
}
