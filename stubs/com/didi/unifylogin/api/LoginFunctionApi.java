/*
 * Stand-in for the login SDK's function API: the SDK's ExternalFunction.
 */
package com.didi.unifylogin.api;

import com.didi.unifylogin.externalfunction.ExternalFunction;

public class LoginFunctionApi extends ExternalFunction implements ILoginFunctionApi {
}
