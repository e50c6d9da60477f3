/*
 * Shows photos bundled as app assets in a grid or list, opens a detail screen on tap, and on long
 * press offers to set a photo as wallpaper or to share it. onCreate sizes square thumbnails from
 * the display, builds the RecyclerView and PhotoAdapter, and registers a wallpaper-change receiver
 * that onDestroy unregisters. A wallpaper request passes from onContextItemSelected through a
 * storage-permission check to setWallpaper. That either streams the asset to WallpaperManager or
 * calls launchSetAs, which copies the asset into public Pictures storage and offers its
 * media-store URI through a chooser. The adapter position is the shared key throughout.
 */
package com.mivorio.dev623844.app721524;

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
import android.support.v7.app.AlertDialog;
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
import java.io.OutputStream;

public class Gallery204038 extends MivorioActivity implements PhotoClickListener {

    protected RecyclerView recyclerView;
    PhotoAdapter photoAdapter;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Adapter position of the photo picked for wallpaper, kept here because the permission result
     * arrives later in a separate callback.
     */
    private int selectedItemId;
    /**
     * Computed once when the class loads and shared by all instances. It decides both whether the
     * context menu is attached and whether the wallpaper entry appears.
     */
    private static boolean wallpaperAllowed = !ShareHelper.isWallpaperDisabled();
    /**
     * Starts false. While it stays false, the share entry is not added to the context menu and the
     * share branch in onContextItemSelected is not reached.
     */
    private static boolean shareEnabled = false;
    private static MivorioActivity.OptionsHelper optionsHelper = new MivorioActivity.OptionsHelper();

    /**
     * Request code passed to requestPermissions from the rationale dialog. It is set to 2 so
     * onRequestPermissionsResult matches it like the direct request.
     */
    int permissionRequestCode;

    /**
     * -1 means no configuration loaded yet. onCreate loads it only in that case.
     */
    int configId = -1;
    private int lastPosition = -1;
    /**
     * True between starting a direct WallpaperManager set and the next wallpaper-changed
     * broadcast, so the success toast shows only for changes this screen started.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();


    /**
     * Edge length in pixels of each square thumbnail. It stays 0 until onCreate computes it from
     * the display.
     */
    private int thumbSize = 0;

    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutType = 1;


    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED. It reacts only while a direct set is
     * pending, then clears the flag so later changes from other apps raise no toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one cell per name in the photo index array. It binds each cell through the shared
     * ImageCache and sizes every thumbnail to the same square edge.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageCache imageCache = null;
        private int thumbSize;
        /**
         * Photo file names read from resources in the constructor. The adapter position indexes
         * this array.
         */
        String[] photoFiles;

        int photoArrayId = R.array.Gallery204038_photo_index_files;

        Resources resources;
        private final LayoutInflater inflater;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener photoClickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            this.thumbSize = thumbSize;
            clickListener = photoClickListener;
        }


        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }


        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                String photoPath = "Gallery204038/gallery_0/" + photoFiles[position];
                ThumbnailLoadTask loadTask = new ThumbnailLoadTask(photoHolder.thumbnail, photoPath);
                photoHolder.thumbnail.setTag(photoPath);
                BitmapDrawable bitmapDrawable = imageCache.loadDrawable(photoPath, loadTask);
                if (bitmapDrawable != null) {
                    photoHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbSize, clickListener);
        }

        /**
         * Forwards taps and long presses on one cell to the activity, which is identified by the
         * holder's current adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener listener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View view, int size, PhotoClickListener photoClickListener) {
                super(view);
                listener = photoClickListener;
                view.setOnClickListener(this);
                // The context-menu listener is attached only when at least one menu action is
                // allowed. Otherwise a long press opens no menu.
                if (wallpaperAllowed || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square size by size box, for example 360 by 360 pixels on a
                    // 1080-pixel-wide portrait screen.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick (View view) {
                if (listener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while the adapter is updating. It
                    // is passed on unchanged.
                    int pos = getAdapterPosition();
                    listener.openPhotoDetail(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int id = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperAllowed) {
                    menu.add(1, id, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, id, 0, R.string.photo_context_menu_share);
                }
            }


        }

    }


    @Override
    public final void openPhotoDetail(int pos) {
        Class contentClass = null;
        try {
            contentClass = Class.forName("com.mivorio.dev623844.app721524.Gallery204038_Content");
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", pos);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
            // No content activity available; nothing to open.
        }
    }

    @Override
    protected final boolean isBannerAdEnabled() {
        return false;
    }

    @Override
    public final String[] getClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityName() {
        return "Photo Index";
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery204038_activity_title);
    }

    @Override
    protected final boolean shouldShowAd() {
        return optionsHelper.isEnabled(this, "none");
    }

    @Override
    protected final void applyContentView() {

        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadContentAd() {
        super.loadContentAd();
        AdLoader.showAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Item ids are adapter positions. A holder reports NO_POSITION when it had no position as
        // the menu was built, so such items are passed to the superclass.
        if (id == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }

        // Groups match those added in onCreateContextMenu: 1 starts the wallpaper flow, 3 shares,
        // and 2 is consumed with no action. Any other group falls to the superclass.
        switch (menuItem.getGroupId()) {
            case 1:
                if (wallpaperAllowed) {
                    permissionRequestCode = 2;
                    selectedItemId = id;
                    // Exporting writes into the public Pictures folder, which needs storage write
                    // access.
                    if (ContextCompat.checkSelfPermission(this,
                            "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // If the user has already refused once, a dialog explains why before
                        // asking again. Otherwise the system prompt is shown directly with request
                        // code 2.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                this, "android.permission.WRITE_EXTERNAL_STORAGE")) {

                            String msg = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    // The same listener serves both buttons, so only the
                                    // positive one asks for the permission.
                                    if (i == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(
                                                Gallery204038.this, new String[]{
                                                        "android.permission.WRITE_EXTERNAL_STORAGE"},
                                                permissionRequestCode);
                                    }

                                }
                            };
                            new AlertDialog.Builder(this).setMessage(msg)
                                    .setPositiveButton(android.R.string.ok, onClickListener)
                                    .setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                        }

                    } else {
                        // Permission is already held, so the wallpaper is set at once without the
                        // result callback.
                        setWallpaper(selectedItemId);
                    }
                }
                break;
            case 2:
                break;
            case 3:

                if (shareEnabled) {
                    Intent intent;

                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("image/jpeg");
                    String photoPath = getPhotoPath(id);
                    // An empty path means the index array has no file at this position, so no
                    // chooser is started.
                    if (photoPath == "") {
                        intent = null;
                    } else {
                        // Points the share stream at this app's asset provider authority, followed
                        // by the asset path, for example a content URI ending in
                        // Gallery204038/gallery_0/ and the file name.
                        shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://" + "com.mivorio.dev623844.app721524" + ".provider.FileAssetProvider/" + photoPath));
                        intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    }

                    if (intent != null) {
                        startActivity(intent);
                    }

                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }

        // Groups 1, 2 and 3 all report the item as handled, even when their action was skipped.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregisterReceiver in onDestroy. The receiver must stay registered while a
        // direct wallpaper set may still broadcast.
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        if (configId == -1) {
            configId = ConfigLoader.load(this);
        }

        initContentView();

        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager)getSystemService("window");
            Display display = windowManager.getDefaultDisplay();

            // The thumbnail edge starts at a third of the shorter screen side. For example, a 1000
            // by 1920 display gives min(333, 640) = 333.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Round the column count up so the thumbnails fill the full width
            columnCount = display.getWidth() / thumbSize;
            // Integer division drops the remainder. With 1000 / 333 = 3 but 3.003 exact, the count
            // becomes 4. A 1080-wide screen with edge 360 gives exactly 3 and stays 3.
            if (columnCount < (double) display.getWidth() / thumbSize) {
                columnCount = columnCount + 1;
            }

            // The edge is refitted so the columns span the width exactly. In the example above,
            // 1000 / 4 = 250 pixels per thumbnail.
            thumbSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            // layoutType 0 gives a single-column list, 1 gives a grid with columnCount columns,
            // and any other value falls back to the list.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this, thumbSize, this);
            // Spacing between cells is added only in grid mode.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        AdLoader.showAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 belongs to the wallpaper flow. Others go to the superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // grantResults is empty when the request is interrupted, so the length is checked
            // first.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Uses the position saved before the permission prompt, since the menu item is no
                // longer available here.
                setWallpaper(selectedItemId);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reads the full photo file array, which is a different resource from the adapter's index
     * array. Both must list photos in the same order for a position to name the same photo. An
     * empty entry yields an empty string, which callers treat as no photo.
     */
    private String getPhotoPath(int pos) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery204038_photo_files);
        if (!"".equals(photoFiles[pos])) {
            return "Gallery204038/gallery_0/" + photoFiles[pos];
        } else {
            return "";
        }
    }

    /**
     * Copies the asset at this position into a fixed subfolder of the public Pictures directory
     * and returns a file URI for the copy. It returns null when there is no path or the copy
     * fails. When useDownloadsFolder is true, the base name becomes "wallpaper" but the asset's
     * extension is kept, so x.png is saved as wallpaper.png.
     */
    private Uri exportPhoto(int pos, boolean useDownloadsFolder) {
        File folder;
        File wallImage;
        String photoPath = getPhotoPath(pos);
        wallImage = null;
        Uri targetUri;
        if (photoPath != "") {
            Uri sourceUri = Uri.parse(photoPath);
            if (sourceUri != null) {

                String fileName = sourceUri.getLastPathSegment();
                // The extension includes its dot. It is taken from the text after the last dot in
                // the asset file name.
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (useDownloadsFolder) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // Before FROYO no public-directory call exists, so the same Pictures subfolder
                    // is built by hand under external storage.
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Unicorn Wallpapers");
                } else {
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Unicorn Wallpapers");
                }

                if (!folder.exists()) {
                    folder.mkdirs();
                }

                String fullPath = folder.getAbsolutePath();
                if (fullPath != null) {
                    // Adds a number to the name if it is taken, so earlier exports are never
                    // overwritten.
                    fullPath = uniqueFileUri(fullPath, fileName, extension);

                }

                targetUri = null;
                if (fullPath != null) {
                    targetUri = Uri.parse(fullPath);
                    if (targetUri != null) {
                        wallImage = new File(targetUri.getPath());
                    }
                }

                if (wallImage != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(photoPath), wallImage);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", targetUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return null;
                    }
                }
                return targetUri;
            }
        }

        return null;
    }

    /**
     * Returns a media-store content URI for a file, using an existing row whose path matches when
     * there is one. If there is none and the file exists, a new row is inserted. It returns null
     * when the file is missing or the Q-path copy fails. Each cursor is closed on both the found
     * and not-found paths.
     */
    private static Uri findOrInsertMediaUri(Context context, File mediaFile) {
        String path = mediaFile.getAbsolutePath();

        String[] projection = {MediaStore.MediaColumns._ID};
        Cursor mediaCursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {path}, null);

        if (mediaCursor != null) {
            if(mediaCursor.moveToFirst()) {
                int columnIndex = mediaCursor.getColumnIndex(MediaStore.MediaColumns._ID);
                int mediaId = mediaCursor.getInt(columnIndex);

                // Builds the item URI by appending the row id to the images collection URI.
                Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
                mediaCursor.close();
                return uri;
            }
            mediaCursor.close();
        }

        if(mediaFile.exists()) {
            ContentValues values = new ContentValues();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Q the media store takes no path (_data) from an app: it makes its own file,
                // named and placed like this one, and the photo is copied into it.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, mediaFile.getName());
                // Places the entry under Pictures, in a folder named like the file's parent,
                // matching where exportPhoto wrote it.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + mediaFile.getParentFile().getName());
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    java.nio.file.Files.copy(mediaFile.toPath(), out);
                } catch (IOException e) {
                    return null;
                }
                return uri;
            }
            // Before Q, the row is inserted pointing straight at the existing file's path, so no
            // copy is made.
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    private static String uniqueFileUri(String dir, String fileName, String extension) {
        String newTarget = fileName + extension;
        File targetFile = new File(dir, newTarget);
        int version = 0;

        while(targetFile.exists()) {
            version = version + 1;
            newTarget = fileName + version + extension;
            targetFile = new File(dir, newTarget);
        }

        return "file://" + dir + File.separator + newTarget;
    }

    /**
     * Streams the asset into the target file through 8 KB buffers until read returns -1. Errors
     * are printed and rethrown so exportPhoto can report failure. Both streams are closed in
     * finally, input first.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File targetFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            int len;
            while((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }


        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException ee) {
                ee.printStackTrace();
                throw ee;
            }

        }
    }


    /**
     * On GINGERBREAD and later, or when the fallback is preferred, it hands off to the
     * chooser-based launchSetAs. Otherwise it sets the wallpaper directly from the asset stream.
     * The pending flag is raised before the set so the change broadcast can confirm it, and it is
     * lowered again if reading fails.
     */
    private void setWallpaper(int pos) {

        if (wallpaperAllowed) {
            String photoPath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isPreferred()) {
                launchSetAs(pos);
            } else {
                photoPath = getPhotoPath(pos);
                if (photoPath != "") {
                    try {
                        wallpaperPending = true;
                        try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(inputStream);
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;

                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

    }

    /**
     * Exports the photo, resolves its media-store URI, and offers it through an ATTACH_DATA
     * chooser so another app can apply it. If no app can take the intent, it shows
     * WallpaperFallback when available, or else sets the wallpaper directly from the asset as
     * setWallpaper does. Nothing happens if the export or the media lookup returns null.
     */
    private void launchSetAs(int pos) {
        if (wallpaperAllowed) {
            String photoPath = getPhotoPath(pos);
            if (photoPath != "") {
                Uri fileUri = exportPhoto(pos, wallpaperAllowed);
                Uri mediaUri = fileUri == null ? null : findOrInsertMediaUri(this, new File(fileUri.getPath()));
                if (mediaUri != null) {
                    Intent setWallpaperIntent = new Intent("android.intent.action.ATTACH_DATA");
                    setWallpaperIntent.setDataAndType(mediaUri, "image/*");
                    setWallpaperIntent.putExtra("mimeType", "image/*");
                    // Lets the receiving app open the media URI.
                    setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent setAsIntent = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start as its own task.
                    setAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(setAsIntent);
                    } catch (ActivityNotFoundException e) {

                        if (WallpaperFallback.isAvailable()) {
                            WallpaperFallback.show(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        // Raised before the direct set so the receiver's toast
                                        // confirms this change, and lowered in the catch if the
                                        // asset cannot be read.
                                        wallpaperPending = true;
                                        try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            wallpaperManager.setStream(inputStream);
                                        }
                                    } catch (IOException e2) {
                                        wallpaperPending = false;

                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e2) {
                            }
                        }
                    }
                }
            }
        }
    }
}
