/*
 * Checks the menu that a long press opens on a thumbnail and what its two entries do. Setting a
 * wallpaper copies the asset into the public Pictures folder, which needs the storage write
 * permission. The copy is then registered with the media store and offered to other apps. With no
 * app to take it, the photo goes straight to WallpaperManager, whose setStream is replaced here.
 * Sharing passes a content URI that FileAssetProvider serves.
 */
package com.MideZo.Football.FootballClub.WallpapersTottenhamHotspur;

import static com.MideZo.Football.FootballClub.WallpapersTottenhamHotspur.Gallery223643Test.assertColour;
import static com.MideZo.Football.FootballClub.WallpapersTottenhamHotspur.Gallery223643Test.holder;
import static com.MideZo.Football.FootballClub.WallpapersTottenhamHotspur.Gallery223643Test.idle;
import static com.MideZo.Football.FootballClub.WallpapersTottenhamHotspur.Gallery223643Test.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = PhotoMenuTest.WallpaperManagerShadow.class)
public class PhotoMenuTest {
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Assets behind positions 0 and 1, used to compare saved and shared bytes.
     */
    static final String[] ASSETS = { "Gallery223643/gallery_0/photo_red.jpg", "Gallery223643/gallery_0/photo_green.jpg" };

    /** Takes the place of Robolectric's own shadow, which names an SDK 36 class. */
    @Implements(WallpaperManager.class)
    public static class WallpaperManagerShadow {
        /**
         * These fields are static so tests can set and read them. refuses is reset before each
         * test; wallpaper is not.
         */
        static Bitmap wallpaper;
        static boolean refuses;

        /**
         * Replaces WallpaperManager.setStream. While refuses is set it throws IOException;
         * otherwise it keeps the decoded bitmap for checks and returns 1.
         */
        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which)
                throws IOException {
            if (refuses)
                throw new IOException("refused");
            wallpaper = BitmapFactory.decodeStream(data);
            return 1;
        }
    }

    private Gallery223643 gallery;
    private ShadowApplication application;

    @Before
    public void startGallery() {
        WallpaperManagerShadow.refuses = false;
        gallery = start();
        application = shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Long-presses the thumbnail and returns the context menu that opens. */
    private AlertDialog longPress(int position) {
        // performLongClick returns true only when a listener handled the press. The menu it opens
        // is then the latest dialog.
        assertTrue(holder(gallery, position).itemView.performLongClick());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void choose(int position, int group) {
        ListView items = longPress(position).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // The group id picks the entry: 1 sets the wallpaper and 3 shares, as
            // longPressOpensPhotoMenu checks. idle then runs whatever the click posted.
            if (((MenuItem) items.getItemAtPosition(i)).getGroupId() == group)
                shadowOf(items).performItemClick(i);
        }
        idle();
    }

    /**
     * Where a saved copy is expected: a subfolder of the public Pictures directory.
     */
    private File copy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Wallpapers Tottenham Hotspur/" + name);
    }

    private void assertCopyOf(int position, String name) throws IOException {
        try (InputStream stream = gallery.getAssets().open(ASSETS[position])) {
            // The copy must match the asset byte for byte.
            assertArrayEquals(stream.readAllBytes(), Files.readAllBytes(copy(name).toPath()));
        }
    }

    private void assertRequested() {
        // A permission request shows up as a started request-permissions activity. It must carry
        // request code 2 and ask only for the write permission.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(gallery).getNextStartedActivity().getAction());
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] { WRITE }, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void longPressOpensPhotoMenu() {
        AlertDialog menu = longPress(1);
        assertEquals(gallery.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
        ListView items = menu.getListView();
        // There are two entries, wallpaper then share, in groups 1 and 3. Both have item id 1, so
        // only the group tells them apart.
        assertEquals(2, items.getCount());
        int[] groups = { 1, 3 };
        int[] titles = { R.string.photo_context_menu_wallpaper, R.string.photo_context_menu_share };
        for (int i = 0; i < 2; i++) {
            MenuItem item = (MenuItem) items.getItemAtPosition(i);
            assertEquals(groups[i], item.getGroupId());
            assertEquals(1, item.getItemId());
            assertEquals(gallery.getString(titles[i]), item.getTitle().toString());
        }
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOpensSetAsChooser() throws IOException {
        application.grantPermissions(WRITE);
        // With the permission held, the wallpaper entry saves the copy, inserts a media store row
        // whose _data is the copy's path, and broadcasts a media scan of it. It then starts a
        // chooser that wraps ATTACH_DATA on a media store image URI.
        choose(1, 1);
        assertCopyOf(1, "wallpaper.jpg");
        ShadowContentResolver.InsertStatement insert = shadowOf(gallery.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(copy("wallpaper.jpg").getAbsolutePath(), insert.getContentValues().getAsString("_data"));
        Intent scan = application.getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy("wallpaper.jpg").getAbsolutePath(), scan.getData().getPath());
        Intent attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // Saving the same photo again keeps the first copy and writes wallpaper1.jpg.
        choose(1, 1);
        assertCopyOf(1, "wallpaper1.jpg");
    }

    @Test
    public void withoutRationaleThePermissionIsRequestedAtOnce() {
        choose(1, 1);
        // No support-library rationale dialog appears; the request goes out at once.
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertRequested();
    }

    @Test
    public void rationaleAsksForThePermissionAndItsGrantAppliesTheSamePhoto() throws IOException {
        // When a rationale is due, a dialog explains the need first, and nothing is requested
        // until its positive button is pressed.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        choose(0, 1);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(gallery).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertRequested();

        // -1 is PERMISSION_DENIED, and an empty result is a cancelled request; neither saves a
        // copy. Once the grant (0) arrives, the photo chosen before the request, position 0, is
        // saved.
        gallery.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { -1 });
        gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertFalse(copy("wallpaper.jpg").exists());
        application.grantPermissions(WRITE);
        gallery.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { 0 });
        assertCopyOf(0, "wallpaper.jpg");
    }

    @Test
    public void withoutSetAsAppThePhotoIsAppliedDirectly() {
        application.grantPermissions(WRITE);
        // checkActivities makes intents with no matching activity unresolvable, so no app takes
        // the set-as request and the gallery applies the photo itself.
        application.checkActivities(true);
        WallpaperManagerShadow.refuses = true;
        choose(0, 1);
        assertEquals(gallery.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        // After a refused setStream, a WALLPAPER_CHANGED broadcast adds no toast, so the failure
        // toast stays the only one.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());

        WallpaperManagerShadow.refuses = false;
        choose(1, 1);
        // Once setStream accepts, the green photo becomes the wallpaper.
        assertColour(Color.GREEN, new BitmapDrawable(gallery.getResources(), WallpaperManagerShadow.wallpaper));
        // Of two WALLPAPER_CHANGED broadcasts, only one adds the success toast, making two toasts
        // in all: the failure and one success.
        for (int i = 0; i < 2; i++) {
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            idle();
        }
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void shareHandsTheAssetBytesThroughTheProvider() throws IOException {
        choose(1, 3);
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI uses the authority made of the package name plus
        // .provider.FileAssetProvider, followed by the asset path.
        assertEquals("content://" + gallery.getPackageName() + ".provider.FileAssetProvider/" + ASSETS[1], stream.toString());
        try (InputStream shared = gallery.getContentResolver().openInputStream(stream);
                InputStream asset = gallery.getAssets().open(ASSETS[1])) {
            // Reading through the content resolver yields exactly the asset's bytes.
            assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
        }
        // The appended segment names no asset, so opening it throws FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> gallery.getContentResolver()
                .openAssetFileDescriptor(Uri.withAppendedPath(stream, "missing.jpg"), "r"));
    }
}
