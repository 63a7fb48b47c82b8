/*
 * Stand-in for Permissions4M's com.joker.annotation.PermissionsGranted (not served by any
 * registry): marks the method the generated proxy calls when a request code is granted.
 */
package com.joker.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface PermissionsGranted {
    int[] value();
}
