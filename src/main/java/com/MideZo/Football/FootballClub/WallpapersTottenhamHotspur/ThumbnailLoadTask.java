package com.MideZo.Football.FootballClub.WallpapersTottenhamHotspur;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Reads and decodes one thumbnail asset off the main thread, then shows it on its ImageView. */
public class ThumbnailLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String path;

    public ThumbnailLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageCache... cache) {
        try (InputStream stream = imageView.getContext().getAssets().open(path)) {
            BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), BitmapFactory.decodeStream(stream));
            cache[0].put(path, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A recycled view may have been bound to another path since; only the same path is shown.
        if (drawable != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
