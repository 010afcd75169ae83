/*
 * Stand-in for the fast-frame MVP library's field marker (package com.didi.sdk.fastframe.view has
 * no first-commit source): marks the page fields the library keeps across a recreation.
 */
package com.didi.sdk.fastframe.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SavedInstance {
}
