package com.dravara;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Back as a device handles it: when the app lets the press through, the activity's own finish()
 * runs (Robolectric's Activity.onBackPressed only marks it finished, so an override of finish(),
 * which may set a result, never ran).
 */
@Implements(Activity.class)
public class BackCallsFinish extends ShadowActivity {

    @Implementation
    protected void onBackPressed() {
        realActivity.finish();
    }
}
