/*
 * Stand-in for the face base SDK's access interceptor, named by @Interception on the face
 * services; the stand-in RPC factory runs no interceptor.
 */
package com.didichuxing.dfbasesdk.http;

public class BizAccessInterceptor {
}
