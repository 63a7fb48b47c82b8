/*
 * Stand-in for the router library's annotation com.general.api.RParam (no registry serves the
 * library): one query parameter of a link, with the type its value is converted to.
 */
package com.general.api;

public @interface RParam {
    String name();

    Class<?> type() default String.class;
}
