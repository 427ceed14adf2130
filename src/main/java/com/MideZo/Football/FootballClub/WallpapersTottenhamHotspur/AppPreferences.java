package com.MideZo.Football.FootballClub.WallpapersTottenhamHotspur;

import android.content.Context;
import android.preference.PreferenceManager;

public final class AppPreferences {
    private static final String KEY = "pref_value";

    private AppPreferences() {
    }

    /** The int kept in the app's default preferences, or -1 while none is stored. */
    public static int load(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY, -1);
    }
}
