/*
 * Stand-in for the router library's annotation com.general.api.RConfig (no registry serves the
 * library): names the mapping class of a router configuration.
 */
package com.general.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface RConfig {
    String mappingName();
}
