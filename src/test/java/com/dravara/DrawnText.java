package com.dravara;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The text lines that a canvas draws on a bitmap, kept with the bitmap, so that the console can
 * print what a view that shows bitmaps shows (the reader's page). A fill of the whole bitmap
 * starts it anew, as a page is drawn.
 */
@Implements(Canvas.class)
public class DrawnText extends ShadowLegacyCanvas {

    private static final Map<Bitmap, List<String>> TEXT = Collections.synchronizedMap(new WeakHashMap<>());

    /** The bitmap this canvas draws on, null when none. */
    private Bitmap target() {
        return ReflectionHelpers.getField(this, "targetBitmap");
    }

    @Implementation
    protected void drawColor(int color) {
        super.drawColor(color);
        Bitmap target = target();
        if (target != null) {
            TEXT.put(target, new ArrayList<>());
        }
    }

    @Implementation
    protected void drawText(String text, float x, float y, Paint paint) {
        super.drawText(text, x, y, paint);
        Bitmap target = target();
        if (target != null) {
            TEXT.computeIfAbsent(target, b -> new ArrayList<>()).add(text);
        }
    }

    /** The lines drawn on this bitmap since it was last filled. */
    static List<String> on(Bitmap bitmap) {
        return bitmap == null ? List.of() : TEXT.getOrDefault(bitmap, List.of());
    }
}
