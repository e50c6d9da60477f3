/*
 * Robolectric checks of shared parts: the adaptive column count of ColumnGridLayoutManager, the
 * dashboard recycler dropping its adapter when detached, AudioItem parceling, and the FileProvider
 * path for the wallpaper folder. spanCountAt lays out a bare recycler at a chosen width and gives
 * it to the manager's recyclerView field before asking for a count, so computeSpanCount sees that
 * width. At mdpi the density is 1, so the widths are the same in px and dp.
 */
package com.mivorio.dev623844.app721524;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AppPartsTest {

  private static int spanCountAt(Context context, int width) {
    ColumnGridLayoutManager manager = new ColumnGridLayoutManager(context, 3);
    RecyclerView recycler = new RecyclerView(context);
    // Gives the recycler a width of width px and a height of 100 px without a parent or a window.
    recycler.layout(0, 0, width, 100);
    // computeSpanCount reads the recycler from this field, so the field must be set before the
    // call below.
    manager.recyclerView = new WeakReference<>(recycler);
    return manager.computeSpanCount(3);
  }

  @Test
  @Config(qualifiers = "w1200dp-h1920dp-mdpi")
  public void columnCountFollowsTheRecyclerWidth() {
    Context context = RuntimeEnvironment.getApplication();
    // The example in computeSpanCount: reference 1200, span 3, width 1800 gives 5.
    assertEquals(3, spanCountAt(context, 1200));
    assertEquals(5, spanCountAt(context, 1800));

    // Wraps the application context so that only adaptive_columns reads false, while every other
    // resource is passed through unchanged.
    Context adaptiveOff = new ContextWrapper(context) {
      final Resources resources = new Resources(getAssets(), getBaseContext().getResources().getDisplayMetrics(),
                                                getBaseContext().getResources().getConfiguration()) {
        @Override
        public boolean getBoolean(int id) {
          return id == R.bool.adaptive_columns ? false : super.getBoolean(id);
        }
      };

      @Override
      public Resources getResources() {
        return resources;
      }
    };
    // With adaptive columns off, the count stays at the configured 3 even at 1800 px.
    assertEquals(3, spanCountAt(adaptiveOff, 1800));
  }

  @Test
  @Config(qualifiers = "w2000dp-h1200dp-mdpi")
  public void dashboardColumnsAreSetAfterLayoutAndItsAdapterIsDroppedOnDetach() {
    // setup runs the lifecycle through to a visible window, so the recycler has been laid out
    // before the first assertion.
    MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
    RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
    // Reference 1200 / 2 = 600 per column; a 2000 px recycler is closest with 3.
    assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

    ViewGroup parent = (ViewGroup) recycler.getParent();
    // Removing the recycler from its parent detaches it from the window.
    parent.removeView(recycler);
    assertNull(recycler.getAdapter());
    // Attached again, the count is worked out from the configured 2, not from the last result.
    parent.addView(recycler);
    assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
  }

  @Test
  public void audioItemParcelsAsAnEmptyItem() {
    Parcel parcel = Parcel.obtain();
    // AudioItem is created from the still-empty parcel, then written into that parcel and read
    // back from the start.
    parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
    parcel.setDataPosition(0);
    assertNotNull(parcel.readParcelable(AudioItem.class.getClassLoader()));
    parcel.recycle();
  }

  @Test
  public void fileProviderServesTheWallpaperFolder() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // Pictures/Unicorn Wallpapers under external storage is the folder that the provider's
    // wallpapers path must map to.
    File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Unicorn Wallpapers");
    folder.mkdirs();
    File file = new File(folder, "shared.jpg");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[] {1, 2, 3});
    }
    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    // The URI is built from the authority (package name plus .fileprovider) and the path name
    // wallpapers, not from the folder's own name.
    assertEquals("content://" + context.getPackageName() + ".fileprovider/wallpapers/shared.jpg", uri.toString());
    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
      // read returns 3, the number of bytes written, so the provider opened the real file.
      assertEquals(3, in.read(new byte[8]));
    }
  }
}
