/*
 * Type annotation kept at runtime, naming each request class; the name defaults to empty.
 */
package com.didi.universal.pay.sdk.net.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Api {
    String name() default "";
}
