package com.dravara;

import android.graphics.Paint;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

/**
 * Text measured to the character, as a device measures it: Robolectric's Paint gives each run
 * one unit a character but the whole run's advance at any offset inside it, so a touch on a
 * text could not find its character, nor a link among them, and no cursor moves over a
 * character. Here each character has its unit and is a place for the cursor.
 */
@Implements(Paint.class)
public class RunAdvance extends ShadowPaint {

    @Implementation
    protected static float nGetRunAdvance(long paint, char[] text, int start, int end, int contextStart,
                                          int contextEnd, boolean isRtl, int offset) {
        return offset - start;
    }

    @Implementation(minSdk = 34)
    protected static float nGetRunCharacterAdvance(long paint, char[] text, int start, int end, int contextStart,
                                                   int contextEnd, boolean isRtl, int offset, float[] advances,
                                                   int advancesIndex, RectF drawBounds,
                                                   @org.robolectric.annotation.ClassName("android.graphics.Paint$RunInfo") Object runInfo) {
        if (advances != null) {
            java.util.Arrays.fill(advances, advancesIndex, advancesIndex + end - start, 1f);
        }
        return offset - start;
    }

    @Implementation
    protected int nGetTextRunCursor(long paint, char[] text, int contextStart, int contextLength, int dir, int offset, int cursorOpt) {
        return cursor(contextStart, contextStart + contextLength, offset, cursorOpt);
    }

    @Implementation
    protected int nGetTextRunCursor(long paint, String text, int contextStart, int contextEnd, int dir, int offset, int cursorOpt) {
        return cursor(contextStart, contextEnd, offset, cursorOpt);
    }

    private static int cursor(int start, int end, int offset, int cursorOpt) {
        if (cursorOpt == Paint.CURSOR_AFTER) {
            return Math.min(offset + 1, end);
        }
        return cursorOpt == Paint.CURSOR_BEFORE ? Math.max(offset - 1, start) : offset;
    }
}
