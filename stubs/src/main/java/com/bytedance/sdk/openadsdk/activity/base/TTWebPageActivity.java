/*
 * Stand-in for the bytedance ad SDK's landing page activity (the SDK is not served by any
 * registry; ads are not rebuilt). The app only checks whether a destroyed activity is one.
 */
package com.bytedance.sdk.openadsdk.activity.base;

import android.app.Activity;

public class TTWebPageActivity extends Activity {
}
