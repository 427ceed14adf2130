package com.MideZo.Football.FootballClub.WallpapersTottenhamHotspur;

import android.app.Activity;
import android.content.Intent;

/**
 * The app's hook for another way to set a wallpaper when no app takes ATTACH_DATA. This app ships
 * none, so the gallery applies the photo itself.
 */
public final class WallpaperFallback {
    private WallpaperFallback() {
    }

    public static boolean isSupported() {
        return false;
    }

    public static boolean canHandle() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    public static void handle(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
