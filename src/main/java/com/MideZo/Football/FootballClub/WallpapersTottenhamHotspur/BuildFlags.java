package com.MideZo.Football.FootballClub.WallpapersTottenhamHotspur;

public final class BuildFlags {
    private BuildFlags() {
    }

    /** This build keeps setting wallpapers on. */
    public static boolean disablesWallpaper() {
        return false;
    }
}
