/*
 * Runs the gallery screen under Robolectric and checks its grid layout, the background loading and
 * caching of thumbnails, and the tap that opens a photo. PhotoMenuTest reuses the static helpers.
 * start builds and resumes the gallery, then drains the main looper, so layout and posted results
 * have run before any check. Each test gets a new application, so ImageCache.getInstance builds a
 * new, empty cache.
 */
package com.MideZo.Football.FootballClub.WallpapersTottenhamHotspur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * 360x640 dp at xxhdpi, three pixels per dp, gives a 1080x1920 px screen, which the column
 * arithmetic below depends on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Gallery223643Test {
    /**
     * Centre colours of the three test photos, in adapter order.
     */
    static final int[] PHOTO_COLOURS = { Color.RED, Color.GREEN, Color.BLUE };

    static Gallery223643 start() {
        Gallery223643 gallery = Robolectric.buildActivity(Gallery223643.class).setup().get();
        idle();
        return gallery;
    }

    static void idle() {
        // Runs every task queued on the paused main looper, including layout passes and AsyncTask
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView.ViewHolder holder(Gallery223643 gallery, int position) {
        return gallery.recyclerView.findViewHolderForAdapterPosition(position);
    }

    static void assertColour(int expected, Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Samples the centre pixel and allows a difference of 8 per channel, since decoded JPEG
        // colours are not exact.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertEquals(Color.red(expected), Color.red(pixel), 8);
        assertEquals(Color.green(expected), Color.green(pixel), 8);
        assertEquals(Color.blue(expected), Color.blue(pixel), 8);
    }

    @Test
    public void launcherOpensGalleryWithTitleGridAndAdArea() {
        ActivityController<Gallery223643> controller = Robolectric.buildActivity(Gallery223643.class).setup();
        Gallery223643 gallery = controller.get();
        idle();
        assertEquals(gallery.getString(R.string.Gallery223643_activity_title), gallery.getSupportActionBar().getTitle());
        // 1080x1920: a third of the shorter side is 360 px, so 3 columns fill the width exactly
        assertEquals(3, ((GridLayoutManager) gallery.recyclerView.getLayoutManager()).getSpanCount());
        // All three photos fit on the screen, so one child view is laid out per photo.
        assertEquals(3, gallery.recyclerView.getChildCount());
        assertEquals(360, holder(gallery, 2).itemView.findViewById(R.id.thumbnail).getLayoutParams().width);
        assertNotNull(gallery.findViewById(R.id.contentAdLayout));
        // refreshAds and the full lifecycle through destroy must complete without throwing.
        gallery.refreshAds();
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xxhdpi")
    public void columnCountIsRoundedUpToFillTheWidth() {
        Gallery223643 gallery = start();
        // 1920/360 = 5.33 columns, rounded up to 6 of 320 px
        assertEquals(6, ((GridLayoutManager) gallery.recyclerView.getLayoutManager()).getSpanCount());
        // 1920 / 6 = 320 px per thumbnail.
        assertEquals(320, holder(gallery, 0).itemView.findViewById(R.id.thumbnail).getLayoutParams().width);
    }

    @Test
    public void thumbnailsLoadFromAssetsInTheBackground() {
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTask work waits in this executor until runAll, so the test controls when thumbnails
        // decode. runAll returns how many tasks ran, one per uncached thumbnail.
        ShadowPausedAsyncTask.overrideExecutor(background);
        Gallery223643 gallery = start();
        assertEquals(PHOTO_COLOURS.length, background.runAll());
        // Delivers the onPostExecute calls that the background run posted to the main looper.
        idle();
        for (int position = 0; position < PHOTO_COLOURS.length; position++) {
            ImageView thumbnail = ((Gallery223643.PhotoAdapter.ThumbnailHolder) holder(gallery, position)).thumbnail;
            assertColour(PHOTO_COLOURS[position], thumbnail.getDrawable());
            // ThumbnailLoadTask clears the tag once it shows the drawable.
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void cachedThumbnailShowsAtOnceAndALateOneSparesARecycledView() {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Gallery223643 gallery = start();
        background.runAll();
        idle();

        Gallery223643.PhotoAdapter.ThumbnailHolder holder = (Gallery223643.PhotoAdapter.ThumbnailHolder) gallery.adapter
                .createViewHolder(gallery.recyclerView, 0);
        // After the loads, binding a fresh holder to position 1 finds green in the cache, shows it
        // at once and queues no task.
        gallery.adapter.bindViewHolder(holder, 1);
        assertColour(Color.GREEN, holder.thumbnail.getDrawable());
        assertEquals(0, background.runAll());

        ImageView recycled = new ImageView(gallery);
        String red = "Gallery223643/gallery_0/photo_red.jpg";
        recycled.setTag(red);
        // This task runs directly rather than through ImageCache.load, so the red photo decodes
        // again even though it is cached.
        ThumbnailLoadTask late = new ThumbnailLoadTask(recycled, red);
        late.execute(ImageCache.getInstance(gallery));
        // The view is rebound to blue before the task runs, so the result for red must not be
        // shown.
        recycled.setTag("Gallery223643/gallery_0/photo_blue.jpg");
        background.runAll();
        idle();
        assertEquals(AsyncTask.Status.FINISHED, late.getStatus());
        // The task finished but left the view empty, because its path no longer matches the tag.
        assertNull(recycled.getDrawable());
    }

    @Test
    public void tapOpensContentScreenAtThatPhoto() {
        Gallery223643 gallery = start();
        // Tapping position 1 must start the content screen for index 1 with
        // FLAG_ACTIVITY_CLEAR_TOP set.
        holder(gallery, 1).itemView.performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery223643_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index_position", -1));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        Gallery223643_Content content = Robolectric.buildActivity(Gallery223643_Content.class, intent).setup().get();
        // The content screen's only view is the ImageView it set as content, which shows the green
        // photo at index 1.
        ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
        assertColour(Color.GREEN, photo.getDrawable());
    }
}
