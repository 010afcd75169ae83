/*
 * Declares nothing beyond HttpResultBase, so it holds only the base answer fields.
 */
package com.sdk.poibase.model.common;

import com.sdk.poibase.model.HttpResultBase;

public class RpcCommonDelete extends HttpResultBase {
}
