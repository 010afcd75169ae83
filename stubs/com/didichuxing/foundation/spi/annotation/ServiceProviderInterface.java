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
 * Marks an interface as a service that providers annotated with {@link ServiceProvider} implement.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceProviderInterface {
}
