/*
 * Shows one gallery photo full screen. The int extra "index_position" picks a file name from the
 * photo files array, which is joined to the gallery asset folder. The asset is decoded into an
 * ImageView that scales it to fit and becomes the whole content view.
 */
package com.MideZo.Football.FootballClub.WallpapersTottenhamHotspur;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Shows the photo at the "index_position" extra, filling the screen. */
public class Gallery223643_Content extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setTitle(R.string.Gallery223643_activity_title);
        // With no extra, position 0 is shown.
        int index = getIntent().getIntExtra("index_position", 0);
        String path = "Gallery223643/gallery_0/"
                + getResources().getStringArray(R.array.Gallery223643_photo_files)[index];
        ImageView photo = new ImageView(this);
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The stream closes after decoding. If the asset can't be opened, the ImageView stays
        // without a drawable.
        try (InputStream stream = getAssets().open(path)) {
            photo.setImageDrawable(Drawable.createFromStream(stream, path));
        } catch (IOException e) {
            // A missing asset leaves the screen empty
        }
        setContentView(photo);
    }
}
