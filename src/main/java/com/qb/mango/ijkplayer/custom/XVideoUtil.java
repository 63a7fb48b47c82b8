package com.qb.mango.ijkplayer.custom;

import android.content.Context;

import java.util.Locale;

/**
 * Helpers of the player: play positions kept per video URL, and times as text.
 */
public class XVideoUtil {

    private static final String PREF_PLAY_POSITION = "x_video_player_play_position";

    private XVideoUtil() {
    }

    /**
     * Keeps where the video at this URL was left; the player starts there next time. 0 starts it
     * from the beginning.
     */
    public static void savePlayPosition(Context context, String url, long position) {
        context.getSharedPreferences(PREF_PLAY_POSITION, Context.MODE_PRIVATE)
                .edit()
                .putLong(url, position)
                .apply();
    }

    static long getSavedPlayPosition(Context context, String url) {
        return context.getSharedPreferences(PREF_PLAY_POSITION, Context.MODE_PRIVATE)
                .getLong(url, 0);
    }

    /**
     * Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String formatTime(long milliseconds) {
        if (milliseconds <= 0) {
            return "00:00";
        }
        long totalSeconds = milliseconds / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
