/*
 * Stand-in for the foundation RPC library's @Interception: interceptors a service's calls pass
 * through (the stand-in factory runs none).
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Interception {
    Class<?>[] value();
}
