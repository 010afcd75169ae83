/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.rpc.annotation has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The thread on which the annotated callback is called.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface TargetThread {
    ThreadType value() default ThreadType.MAIN;
}
