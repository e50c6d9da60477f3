/*
 * Exercises the gallery's "Set as wallpaper" context menu item on the first thumbnail through the
 * storage permission flow: request code 2, the optional rationale dialog, the export into
 * Pictures/Unicorn Wallpapers, and the ATTACH_DATA chooser over a media URI. It also checks that
 * denied, empty or foreign results do nothing. It further checks that when no activity can take
 * the chooser, the wallpaper is set directly and only a change after that is toasted. A fresh
 * gallery is built before each test, and wallpaperEntry and photo supply the menu item and the
 * asset bytes to compare against.
 */
package com.mivorio.dev623844.app721524;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

  private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
  private static final String[] STORAGE_ONLY = {STORAGE};

  private Gallery204038 gallery;
  /**
   * The public Pictures folder that exports are expected to land in.
   */
  private final File folder = new File(
      Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Unicorn Wallpapers");

  @Before
  public void openGallery() {
    gallery = Robolectric.buildActivity(Gallery204038.class).setup().get();
  }

  /** Long-presses the thumbnail at position 0 and returns its wallpaper entry. */
  private MenuItem wallpaperEntry() {
    View entry = gallery.recyclerView.findViewHolderForAdapterPosition(0).itemView;
    ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
    entry.createContextMenu(menu);
    // The thumbnail's context menu holds exactly one item, group 1 and id 0, which
    // onContextItemSelected handles.
    assertEquals(1, menu.size());
    MenuItem item = menu.getItem(0);
    assertEquals("Set as wallpaper", item.getTitle().toString());
    assertEquals(1, item.getGroupId());
    assertEquals(0, item.getItemId());
    return item;
  }

  private byte[] photo() throws Exception {
    try (InputStream in = gallery.getAssets().open("Gallery204038/gallery_0/photo_0.jpg")) {
      // available() is taken as the whole asset length, and the single read must fill it.
      byte[] bytes = new byte[in.available()];
      assertEquals(bytes.length, in.read(bytes));
      return bytes;
    }
  }

  @Test
  public void setAsWallpaperAsksForStorageThenOffersTheExportedPhoto() throws Exception {
    gallery.onContextItemSelected(wallpaperEntry());
    // The request uses code 2, which must come back in onRequestPermissionsResult for the export
    // to run.
    assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    // Under Robolectric a permission request shows up as a started activity, so it is taken off
    // the queue before the chooser is read.
    shadowOf(gallery).getNextStartedActivity(); // the system's permission screen

    // 0 is PERMISSION_GRANTED, which triggers the export and the chooser.
    gallery.onRequestPermissionsResult(2, STORAGE_ONLY, new int[] {0});
    // The export is a byte-for-byte copy of photo_0.jpg named wallpaper.jpg.
    assertArrayEquals(photo(), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
    Intent chooser = shadowOf(gallery).getNextStartedActivity();
    Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    Uri media = attach.getData();
    // The data URI belongs to the media provider rather than to the app's FileProvider.
    assertEquals("media", media.getAuthority());
    try (InputStream in = gallery.getContentResolver().openInputStream(media)) {
      byte[] bytes = new byte[photo().length];
      assertEquals(bytes.length, in.read(bytes));
      assertArrayEquals(photo(), bytes);
    }

    // A second export keeps the first.
    gallery.onRequestPermissionsResult(2, STORAGE_ONLY, new int[] {0});
    // The second copy is named wallpaper1.jpg instead of overwriting wallpaper.jpg.
    assertTrue(new File(folder, "wallpaper1.jpg").exists());
  }

  @Test
  public void rationaleDialogAsksOnlyFromItsPositiveButton() {
    // With a rationale due, selecting the item shows a dialog instead of requesting at once.
    shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
    gallery.onContextItemSelected(wallpaperEntry());
    assertNull(shadowOf(gallery).getLastRequestedPermission());

    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // The negative button only dismisses the dialog, so no request follows.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(gallery.getMainLooper()).idle();
    assertNull(shadowOf(gallery).getLastRequestedPermission());

    gallery.onContextItemSelected(wallpaperEntry());
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(gallery.getMainLooper()).idle();
    // Only the positive button leads to the request with code 2.
    assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
  }

  @Test
  public void deniedEmptyOrOtherResultsDoNothing() {
    gallery.onContextItemSelected(wallpaperEntry());
    shadowOf(gallery).getNextStartedActivity(); // the system's permission screen
    // -1 is PERMISSION_DENIED; next comes an empty grant array, then a request code other than 2.
    gallery.onRequestPermissionsResult(2, STORAGE_ONLY, new int[] {-1});
    gallery.onRequestPermissionsResult(2, STORAGE_ONLY, new int[0]);
    gallery.onRequestPermissionsResult(3, STORAGE_ONLY, new int[] {0});
    assertNull(shadowOf(gallery).getNextStartedActivity());
    assertTrue(!new File(folder, "wallpaper.jpg").exists());
  }

  @Test
  public void withoutAChooserTheWallpaperIsSetDirectlyAndOnlyThatChangeIsToasted() {
    // Both permissions are granted up front, so selecting the item requests nothing and may write
    // the wallpaper.
    shadowOf(gallery.getApplication()).grantPermissions(STORAGE, "android.permission.SET_WALLPAPER");
    // A change broadcast before any selection must not produce a toast.
    gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(gallery.getMainLooper()).idle();
    assertNull(ShadowToast.getTextOfLatestToast());

    // checkActivities makes startActivity throw when no activity resolves the intent, so the
    // chooser cannot open and the gallery takes its direct path.
    shadowOf(gallery.getApplication()).checkActivities(true);
    gallery.onContextItemSelected(wallpaperEntry());
    // A system wallpaper bitmap in the shadow shows that WallpaperManager set the photo.
    assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));

    gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(gallery.getMainLooper()).idle();
    // Only the change that follows the gallery's own set is toasted.
    assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
  }
}
