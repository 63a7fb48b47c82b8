package com.dravara.common.utils;

import android.content.Context;
import android.os.Environment;

import com.dravara.App;

import java.io.File;

/**
 * Where the app keeps what it downloads.
 */
public final class SdCardUtils {

    private SdCardUtils() {
    }

    /** The app's download folder on external storage, or in its own files when there is none; made if missing. */
    public static String getDownloadPath() {
        Context context = App.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
