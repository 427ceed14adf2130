/*
 * Shows the app's packaged gallery photos as a grid (or list) of thumbnails and lets the user open
 * one, share it, or set it as wallpaper from a long-press menu. onCreate sizes the thumbnails from
 * the display and wires a PhotoAdapter whose ThumbnailHolder sends taps back through
 * PhotoIndexListener to onPhotoSelected, which opens the content screen at that position. Context
 * menu items carry the photo position as their item id and the action as their group id, which
 * onContextItemSelected dispatches. Setting a wallpaper may first need a storage permission
 * (request code 2), and then either streams the asset straight to WallpaperManager or copies it
 * into the public Pictures folder, registers it with the media store and offers a "set as"
 * chooser. The wallpaperPending flag is shared with a WALLPAPER_CHANGED receiver, registered in
 * onCreate and unregistered in onDestroy, which shows the success toast.
 */
package com.MideZo.Football.FootballClub.WallpapersTottenhamHotspur;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery223643 extends AndromoActivity implements PhotoIndexListener {

    /**
     * Static so the nested static ThumbnailHolder, which has no reference to the activity, can
     * read it when deciding whether to offer a context menu.
     */
    private static boolean wallpaperEnabled = !BuildFlags.disablesWallpaper();
    private static boolean shareEnabled = true;

    private static AndromoActivity.ModeHelper modeHelper = new AndromoActivity.ModeHelper();
    PhotoAdapter adapter;
    /**
     * Set to 2 before each request, and onRequestPermissionsResult handles only the literal 2, so
     * the two values must stay in step.
     */
    int permissionRequestCode;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Loaded from AppPreferences only while it still holds -1, so a second onCreate on the same
     * instance keeps the loaded value.
     */
    int prefValue = -1;

    private int selectedIndex = -1;
    /**
     * Remembers the tapped photo's position across the asynchronous permission request so
     * onRequestPermissionsResult can apply that same photo.
     */
    private int pendingItemId;
    // Set while a wallpaper is applied directly, so the change broadcast can confirm it
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    private int thumbWidth = 0;
    private int columns = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;

    @Override
    protected final boolean isModeNone() {
        return modeHelper.isMode(this, "none");
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery223643_activity_title);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle state) {
        // The receiver is registered first so that any wallpaper change during the activity's life
        // can confirm a pending apply; onDestroy must unregister it.
        super.onCreate(state);
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperReceiver, filter);
        if (prefValue == -1)
            prefValue = AppPreferences.load(this);
        initActivity();
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Start from a third of the shorter screen side. For 1080x1920 this gives 360 and
            // 1080/360 = 3 columns, so 360 stays. For 1920x1080 it gives 360, and 1920/360
            // truncates to 5.
            thumbWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columns = display.getWidth() / thumbWidth;
            // Rounds a fractional column count up (5 < 5.33 becomes 6) so thumbnails shrink to
            // fill the width instead of leaving a gap at the right edge.
            if (columns < (double) display.getWidth() / thumbWidth)
                columns++;
            // Refits the width to the final count, for example 1920/6 = 320, leaving at most
            // columns-1 pixels unused.
            thumbWidth = display.getWidth() / columns;
            recyclerView.setHasFixedSize(true);
            // layoutMode is fixed at 1, so the grid branch is the one taken; any unknown mode
            // falls back to a single-column list.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columns);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity itself is the listener, so taps in the adapter end up in
            // onPhotoSelected.
            adapter = new PhotoAdapter(this, thumbWidth, this);
            // Spacing only makes sense between grid cells, so it is added only in grid mode.
            if (layoutMode == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            recyclerView.setAdapter(adapter);
        }
        AdBanner.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // Reloads the banner into the same container onCreate filled, after the superclass
        // refreshes its own ads.
        AdBanner.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the photo position set by onCreateContextMenu; -1 matches
        // RecyclerView.NO_POSITION, which getAdapterPosition returns for a holder with no current
        // position, so such items go to the superclass.
        int itemId = item.getItemId();
        if (itemId == -1)
            return super.onContextItemSelected(item);
        // Group ids match the menu.add calls in onCreateContextMenu: 1 is wallpaper and 3 is
        // share; 2 is never added there and is accepted as a no-op.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Both values are stored before the permission check because the result
                    // callback arrives later and needs the request code and the photo position.
                    permissionRequestCode = 2;
                    pendingItemId = itemId;
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When Android asks for an explanation, the request is only made after the
                        // user presses OK; Cancel closes the dialog and nothing is applied.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery223643.this,
                                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is applied at once without
                        // a round trip through onRequestPermissionsResult.
                        applyWallpaper(pendingItemId);
                    }
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent intent = null;
                    if (shareEnabled) {
                        Intent sendIntent = new Intent("android.intent.action.SEND");
                        sendIntent.setType("image/jpeg");
                        String photoPath = getPhotoPath(itemId);
                        if (photoPath != "") {
                            sendIntent.putExtra("android.intent.extra.STREAM",
                                    Uri.parse(
                                            "content://com.MideZo.Football.FootballClub.WallpapersTottenhamHotspur.provider.FileAssetProvider/" + photoPath));
                            intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        }
                    }
                    // intent stays null when no path was found, so nothing is started in that
                    // case.
                    if (intent != null)
                        startActivity(intent);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 is for the wallpaper flow; any other code is passed to the
        // superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result array means the request was cancelled; that and a denial both end here
        // without applying anything.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            applyWallpaper(pendingItemId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private String getPhotoPath(int index) {
        // Maps a position to an asset path in the gallery_0 folder. It reads the photo_files array
        // while the adapter counts photo_index_files, so a position must be in range for both, or
        // the array access throws.
        String[] files = getResources().getStringArray(R.array.Gallery223643_photo_files);
        if (files[index] != "")
            return "Gallery223643/gallery_0/" + files[index];
        return "";
    }

    private void applyWallpaper(int imagePosition) {
        if (wallpaperEnabled)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isSupported()) {
                String path = getPhotoPath(imagePosition);
                if (path != "") {
                    try (InputStream stream = getResources().getAssets().open(path)) {
                        // The flag is raised before setStream so the WALLPAPER_CHANGED broadcast
                        // caused by this call produces the success toast; it is cleared on failure
                        // so a later unrelated change shows none.
                        wallpaperPending = true;
                        WallpaperManager.getInstance(this).setStream(stream);
                        return;
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setAsWallpaper(imagePosition);
            }
    }

    private void setAsWallpaper(int imagePosition) {
        if (wallpaperEnabled) {
            String path = getPhotoPath(imagePosition);
            if (path != "") {
                // The chooser target needs a media store content URI, so the asset is first copied
                // to a real file that can be registered.
                Uri copiedFileUri = buildCopyUri(imagePosition, wallpaperEnabled);
                Uri mediaUri = findMediaUri(this, new File(copiedFileUri.getPath()));
                // A null media URI, for example when the copy failed and was reported, ends the
                // call.
                if (mediaUri != null) {
                    // ATTACH_DATA with an image type reaches "set as" handlers; the grant flags
                    // let the chosen app read and write the media URI, and NEW_TASK lets the
                    // chooser start as its own task.
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                        return;
                    } catch (ActivityNotFoundException e) {
                        // When no activity handles the chooser, the fallback handler is tried
                        // first, and only without one is the wallpaper set directly.
                        if (WallpaperFallback.canHandle()) {
                            WallpaperFallback.handle(this);
                            return;
                        }
                        // No "set as" handler: apply the wallpaper directly
                        try {
                            // Same direct apply as in applyWallpaper, with the flag raised before
                            // setStream and cleared on failure.
                            if (path != "") {
                                try (InputStream stream = getResources().getAssets().open(path)) {
                                    wallpaperPending = true;
                                    WallpaperManager.getInstance(this).setStream(stream);
                                    return;
                                } catch (IOException e1) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            return;
                        } catch (NullPointerException e2) {
                            return;
                        }
                    }
                }
            }
        }
    }

    // Looks up the media store entry for the file, registering it if it is not yet known
    private static Uri findMediaUri(Context context, File imageFile) {
        // Matches the media store row whose _data column equals the file's absolute path.
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { "_id" }, "_data=? ", new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            // A found row gives a URI ending in its id, e.g. EXTERNAL_CONTENT_URI + "/42"; the
            // cursor is closed on every path before returning.
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        // A row is only inserted for a file that exists on disk, so a deleted partial copy gives
        // null.
        if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    // Copies the photo asset into the public Pictures folder and returns the copy's file URI
    private Uri buildCopyUri(int imagePosition, boolean isWallpaper) {
        // Example: asset "Gallery223643/gallery_0/photo7.jpg" gives last segment "photo7.jpg" and
        // extension ".jpg". In wallpaper mode the name becomes "wallpaper", so copies are
        // wallpaper.jpg, then wallpaper1.jpg, and so on.
        String path = getPhotoPath(imagePosition);
        if (path != "") {
            Uri uri = Uri.parse(path);
            if (uri != null) {
                String filename = uri.getLastPathSegment();
                String extension = filename.substring(filename.lastIndexOf("."));
                if (isWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }
                File destinationFolder;
                // Both branches name the same app-named subfolder of Pictures; the
                // public-directory call only exists from Froyo on, so older devices build the path
                // by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destinationFolder = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Wallpapers Tottenham Hotspur");
                } else {
                    destinationFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Wallpapers Tottenham Hotspur");
                }
                if (!destinationFolder.exists())
                    destinationFolder.mkdirs();
                File destinationFile = null;
                String destination = destinationFolder.getAbsolutePath();
                if (destination != null) {
                    destination = uniqueFilePath(destination, filename, extension);
                }
                Uri destinationUri = null;
                if (destination != null) {
                    destinationUri = Uri.parse(destination);
                    if (destinationUri != null) {
                        destinationFile = new File(destinationUri.getPath());
                    }
                }
                if (destinationFile != null) {
                    try {
                        // openFd only works on assets stored uncompressed in the APK. A compressed
                        // asset throws FileNotFoundException, which the catch below reports.
                        AssetFileDescriptor asset = getResources().getAssets().openFd(path);
                        // After the copy, the scanner broadcast asks the media store to index the
                        // new file alongside the direct lookup in findMediaUri.
                        copyAsset(asset, destinationFile);
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", destinationUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed so the caller does not hand it on
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // The URI is returned even when the copy failed; the file has been deleted by
                // then, which leads setAsWallpaper to stop at the null media URI.
                return destinationUri;
            }
        }
        return null;
    }

    // Appends a counter to the file name until it does not clash with an existing file
    private static String uniqueFilePath(String path, String filename, String extension) {
        File file;
        int index = 0;
        String newFilename;
        for (newFilename = filename + extension, file = new File(path, newFilename); file
                .exists(); file = new File(path, newFilename)) {
            ++index;
            newFilename = filename + index + extension;
        }
        return "file://" + path + File.separator + newFilename;
    }

    private static void copyAsset(AssetFileDescriptor asset, File destination) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            // Copies in 8 KB chunks until read returns -1; errors are logged and rethrown so
            // buildCopyUri can delete the file and report it.
            byte[] buff = new byte[8192];
            bis = new BufferedInputStream(asset.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(destination));
            int len = 0;
            while ((len = bis.read(buff)) != -1) {
                bos.write(buff, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing runs whether or not the copy succeeded, and a close failure is rethrown like
            // a copy failure.
            try {
                if (bis != null)
                    bis.close();
                if (bos != null)
                    bos.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public final void onPhotoSelected(int position) {
        try {
            // The content screen is looked up by name at run time; CLEAR_TOP reuses an existing
            // instance, and the tapped position travels in the "index_position" extra.
            Class contentClass = Class.forName("com.MideZo.Football.FootballClub.WallpapersTottenhamHotspur.Gallery223643_Content");
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
            // Without the content screen the click does nothing
        }
    }

    @Override
    protected final boolean hasCustomBehavior() {
        return false;
    }

    @Override
    protected final String getActivityTypeName() {
        return "Photo Index";
    }

    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        /**
         * This array sets the item count and thumbnail paths, and it is separate from the array
         * getPhotoPath reads.
         */
        int photoArrayId = R.array.Gallery223643_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private PhotoIndexListener listener;
        private int thumbSize;
        private ImageCache imageCache = null;

        public PhotoAdapter(Context context, int thumbSize, PhotoIndexListener listener) {
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent,
                    false);
            return new ThumbnailHolder(itemView, thumbSize, listener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder == null || thumbnailHolder.thumbnail == null)
                return;
            // The path is used both as the cache key and as the view tag.
            String path = "Gallery223643/gallery_0/" + photoFiles[position];
            ThumbnailLoadTask thumbnailLoadTask = new ThumbnailLoadTask(thumbnailHolder.thumbnail, path);
            thumbnailHolder.thumbnail.setTag(path);
            // When the cache returns a drawable the view shows it at once and the tag is cleared;
            // on null the view keeps the path tag and is not set here, leaving it to the task
            // passed in.
            BitmapDrawable currentBitmapDrawable = imageCache.load(path, thumbnailLoadTask);
            if (currentBitmapDrawable != null) {
                thumbnailHolder.thumbnail.setImageDrawable(currentBitmapDrawable);
                thumbnailHolder.thumbnail.setTag(null);
            }
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoIndexListener listener;

            /**
             * Every thumbnail is forced to a thumbSize square, and the long-press menu is attached
             * only when at least one action is enabled.
             */
            public ThumbnailHolder(View itemView, int thumbSize, PhotoIndexListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(
                            new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // The adapter position is forwarded unchanged, so the listener receives -1 if
                    // the holder has no current position.
                    int position = getAdapterPosition();
                    listener.onPhotoSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id and the group ids 1 and 3 select the action,
                // both read back by onContextItemSelected.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * An inner class so it can read and clear the activity's wallpaperPending. Every
     * WALLPAPER_CHANGED broadcast arrives here, but a toast only shows when this activity set the
     * flag, and clearing it limits that to one toast per apply.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
