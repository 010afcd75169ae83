/*
 * Pairs interceptor start and end calls into a push and pop on the context's interceptor tree, and
 * does nothing for a null context.
 */
package com.didiglobal.rabbit.stat;

import okhttp3.Interceptor;

public class ContextHandler {

    public static void icpStart(Interceptor interceptor, RequestContext context){
        if(context != null){
            context.tree.push(interceptor);
        }
    }

    public static void icpEnd(Interceptor interceptor, RequestContext context){
        if(context != null){
            context.tree.pop();
        }
    }
}
