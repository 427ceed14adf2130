package com.MideZo.Football.FootballClub.WallpapersTottenhamHotspur;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's one cache of thumbnails, keyed by asset path. */
public final class ImageCache {
    private static ImageCache instance;

    private final Context application;
    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(Context application) {
        this.application = application;
        // An eighth of the memory the app may use, counted in bytes of bitmap
        int memoryClass = ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        drawables = new LruCache<String, BitmapDrawable>(memoryClass * 1024 * 1024 / 8) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    /** The cache of the application that the context belongs to. */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext())
            instance = new ImageCache(context.getApplicationContext());
        return instance;
    }

    /** Returns the cached drawable for the path, or starts the task to load it and returns null. */
    public BitmapDrawable load(String path, ThumbnailLoadTask task) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null)
            task.execute(this);
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}
