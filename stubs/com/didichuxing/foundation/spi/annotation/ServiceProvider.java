/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.spi.annotation has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.spi.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a provider of the given service interfaces; {@code ServiceRegistry} lists the
 * annotated classes and {@link com.didichuxing.foundation.spi.ServiceLoader} hands them out. The
 * alias lets a caller pick one provider among several of one service.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceProvider {

    Class<?>[] value();

    String alias() default "";
}
