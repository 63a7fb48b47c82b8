/*
 * Detaches a view from its parent group; a null view or one without a ViewGroup parent is left as
 * it is.
 */
package com.selrelio.x.reader.utils;

import android.view.View;
import android.view.ViewGroup;

public class UtilsView {

    public static void removeParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
