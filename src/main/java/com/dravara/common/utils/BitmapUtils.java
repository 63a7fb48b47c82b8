package com.dravara.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The picture at the uri, or null when it can't be read. */
    public static Bitmap decodeUriBitmap(Uri uri, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            LogTool.e(e);
            return null;
        }
    }

    public static String getRealPathFromUri(Context context, Uri uri) {
        return CommonUtils.getPathByUri(context, uri);
    }
}
