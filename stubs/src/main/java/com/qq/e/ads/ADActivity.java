/*
 * Stand-in for the qq ad SDK's landing page activity (the SDK is not served by any registry; ads
 * are not rebuilt). The app only checks whether a destroyed activity is one.
 */
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
