/* Stand-in for the wallet's web page action registration: registered by SPI, registers no actions. */
package com.didi.payment.wallet.china.web;

import com.didi.commoninterfacelib.web.IPlatformWebPageActionRegister;

public class WalletWebPageActionRegisterImpl implements IPlatformWebPageActionRegister {
}
