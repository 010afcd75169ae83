/*
 * Stand-in for the login SDK's function API contract: the account functions without a page.
 */
package com.didi.unifylogin.api;

import com.didi.unifylogin.externalfunction.IExternalFunction;

public interface ILoginFunctionApi extends IExternalFunction {
}
