/*
 * Callback that receives the position of a selected photo.
 */
package com.MideZo.Football.FootballClub.WallpapersTottenhamHotspur;

public interface PhotoIndexListener {
    void onPhotoSelected(int position);
}
