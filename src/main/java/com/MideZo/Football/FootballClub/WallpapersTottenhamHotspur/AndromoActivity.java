package com.MideZo.Football.FootballClub.WallpapersTottenhamHotspur;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * The app's base screen: each screen supplies its title and content view through these hooks.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract boolean isModeNone();

    protected abstract String getActivityTitle();

    public abstract String[] getActivityClasses();

    protected abstract void setupContentView();

    protected abstract boolean hasCustomBehavior();

    protected abstract String getActivityTypeName();

    protected void initActivity() {
        setupContentView();
        setTitle(getActivityTitle());
    }

    /** The hook a screen extends to load its ads; the base screen shows none. */
    public void refreshAds() {
    }

    public static class ModeHelper {
        /** True when the app's navigation mode resource equals the given mode. */
        public boolean isMode(Context context, String mode) {
            return mode.equals(context.getString(R.string.navigation_mode));
        }
    }
}
