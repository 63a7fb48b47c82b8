/*
 * Stand-in for Permissions4M's com.joker.api.PermissionsProxy (not served by any registry): the
 * per-activity class (Activity$$PermissionsProxy) that routes results to the annotated methods.
 */
package com.joker.api;

import android.content.Intent;

public interface PermissionsProxy<T> {
    void granted(T instance, int requestCode);

    void denied(T instance, int requestCode);

    void rationale(T instance, int requestCode);

    boolean customRationale(T instance, int requestCode);

    void intent(T instance, int requestCode, Intent intent);

    void startSyncRequestPermissionsMethod(T instance);
}
