/* Stand-in for the push SDK's default settings. */
package com.didi.sdk.push;

public class PushCommonAdapterSetting implements ISetting {
}
