/* Stand-in for the universal pay SDK's web page action registration: registered by SPI, registers no actions. */
package com.didi.universal.pay.sdk.web;

import com.didi.commoninterfacelib.web.IPlatformWebPageActionRegister;

public class UniversalWebPageActionRegisterImpl implements IPlatformWebPageActionRegister {
}
