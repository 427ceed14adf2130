// Stand-in for the ad service: no ad network is reached and the ad area stays empty.
package com.MideZo.Football.FootballClub.WallpapersTottenhamHotspur;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {
    private AdBanner() {
    }

    /** Would load an ad into the layout; this stand-in leaves it as it is. */
    public static void load(Activity activity, LinearLayout layout) {
    }
}
