/*
 * Stand-in for the router library's annotation com.general.api.RUri (no registry serves the
 * library): marks an activity as the target of a mango:// link with its declared parameters.
 */
package com.general.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface RUri {
    String uri();

    RParam[] params() default {};
}
