package com.didi.didipay.web.hybird.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a module method that the in-house pay web pages call, by the names they call it. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DidipayJSInterface {
    /**
     * Several names may map to one method. Runtime retention lets getTargetMethod read them.
     */
    String[] value();
}
