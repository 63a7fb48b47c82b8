/*
 * Stand-in for Permissions4M's com.joker.annotation.PermissionsDenied (not served by any
 * registry): marks the method the generated proxy calls when a request code is denied.
 */
package com.joker.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface PermissionsDenied {
    int[] value();
}
