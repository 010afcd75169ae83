/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.net.rpc.http.annotation has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.net.rpc.http.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Makes an RPC service method an HTTP POST; headers are "Name: value" lines.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Post {
    String contentType() default "";

    String[] headers() default {};
}
