/*
 * Stand-in for the foundation HTTP RPC's @Post: the method is an HTTP POST with this body type.
 */
package com.didichuxing.foundation.net.rpc.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Post {
    String contentType() default "application/x-www-form-urlencoded";
}
