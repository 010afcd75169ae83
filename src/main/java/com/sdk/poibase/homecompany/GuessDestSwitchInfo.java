/*
 * Answer of guessDestSwitch, declaring no fields beyond HttpResultBase's.
 */
package com.sdk.poibase.homecompany;

import com.sdk.poibase.model.HttpResultBase;

public class GuessDestSwitchInfo extends HttpResultBase {
}
