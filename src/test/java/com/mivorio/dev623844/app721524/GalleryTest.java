/*
 * Runs the gallery grid, the thumbnail loader and the detail screen with native graphics, so that
 * decoded JPEG pixels can be read. finishLoads makes the asynchronous loads deterministic: it
 * queues a marker behind the load tasks on AsyncTask's serial executor, waits for it, and then
 * idles the main looper so that their onPostExecute calls run. Colours are compared with
 * assertDominant because JPEG decoding shifts them slightly.
 */
package com.mivorio.dev623844.app721524;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

  /** Waits for the load tasks started so far (they run one after another), then delivers them. */
  static void finishLoads() throws Exception {
    FutureTask<Void> marker = new FutureTask<>(() -> null);
    // Queued last, the marker can only complete after every load task queued before it has
    // finished.
    AsyncTask.SERIAL_EXECUTOR.execute(marker);
    marker.get(10, TimeUnit.SECONDS);
    // onPostExecute is posted to the main looper, so the loads reach the cache and the views only
    // once the looper is idled.
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  private static int centreColour(Drawable drawable) {
    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
    return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
  }

  @Test
  @Config(qualifiers = "w1920dp-h1080dp-mdpi")
  public void photoIndexShowsOneSquareThumbnailPerPhoto() throws Exception {
    Gallery204038 gallery = Robolectric.buildActivity(Gallery204038.class).setup().get();
    RecyclerView recycler = gallery.recyclerView;
    // The landscape example in onCreate: 6 columns of 320 px.
    assertEquals(6, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    assertEquals(3, recycler.getAdapter().getItemCount());

    finishLoads();
    int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
    for (int i = 0; i < 3; i++) {
      ImageView thumbnail = (ImageView) recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
      // A null tag shows that the load finished for the same path, because onPostExecute clears
      // the tag after setting the drawable.
      assertNull(thumbnail.getTag());
      // Each thumbnail is square and one 320 px column wide.
      assertEquals(320, thumbnail.getLayoutParams().width);
      assertEquals(320, thumbnail.getLayoutParams().height);
      assertDominant(colours[i], centreColour(thumbnail.getDrawable()));
    }

    // A second bind of the same path comes from the cache: the tag is cleared at once.
    RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(0);
    ImageView thumbnail = (ImageView) holder.itemView.findViewById(R.id.thumbnail);
    Drawable cached = thumbnail.getDrawable();
    recycler.getAdapter().onBindViewHolder(holder, 0);
    assertNull(thumbnail.getTag());
    // assertSame shows that the very drawable object held in ImageCache is set again, not a new
    // decode.
    assertSame(cached, thumbnail.getDrawable());
  }

  @Test
  public void aLoadThatEndsAfterTheViewWasReboundKeepsTheNewerImage() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    String path = "Gallery204038/gallery_0/photo_2.jpg";
    ImageView view = new ImageView(context);
    // The tag names the path this view is waiting for, which onPostExecute compares against.
    view.setTag(path);
    ImageCache cache = ImageCache.getInstance(context);
    // loadDrawable must find no entry here, so it starts the task and returns null.
    assertNull(cache.loadDrawable(path, new ThumbnailLoadTask(view, path)));

    Drawable newer = new ColorDrawable(Color.WHITE);
    // Rebinding the view to another path before the load ends means the late result must not
    // replace this image.
    view.setTag("other");
    view.setImageDrawable(newer);
    finishLoads();
    // onPostExecute saw a tag other than path, so it cached the result but left the drawable and
    // the tag alone.
    assertSame(newer, view.getDrawable());
    assertEquals("other", view.getTag());

    ThumbnailLoadTask unused = new ThumbnailLoadTask(view, path);
    // The finished load was cached anyway, so this lookup returns the blue photo at once.
    assertDominant(Color.BLUE, centreColour(cache.loadDrawable(path, unused)));
    // PENDING shows that loadDrawable never called execute on the new task.
    assertEquals(AsyncTask.Status.PENDING, unused.getStatus());
  }

  @Test
  public void aTapOpensTheDetailScreenWithThatPhoto() throws Exception {
    Gallery204038 gallery = Robolectric.buildActivity(Gallery204038.class).setup().get();
    // Clicking position 1 must open the detail screen for that index.
    gallery.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
    Intent intent = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Gallery204038_Content.class.getName(), intent.getComponent().getClassName());
    assertEquals(1, intent.getIntExtra("index_position", -1));
    assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

    // The captured intent is reused to start the detail screen, so the screen reads index_position
    // 1.
    Gallery204038_Content detail = Robolectric.buildActivity(Gallery204038_Content.class, intent).setup().get();
    ImageView photo = (ImageView) detail.findViewById(R.id.photo);
    // Position 1 is the green photo.
    assertDominant(Color.GREEN, centreColour(photo.getDrawable()));
    // The second photo is 160 x 240: it is fitted at 2:3 within the screen.
    assertEquals(photo.getMeasuredWidth() * 3, photo.getMeasuredHeight() * 2, 3.0);
    // A height above the photo's own 240 px shows it was scaled up, and 320 is Robolectric's
    // default screen width at mdpi.
    assertTrue(photo.getMeasuredHeight() > 240 && photo.getMeasuredWidth() <= 320);
  }

  /** JPEG colours are near, not equal: the expected channel leads the others. */
  static void assertDominant(int expected, int actual) {
    int[] want = {Color.red(expected), Color.green(expected), Color.blue(expected)};
    int[] got = {Color.red(actual), Color.green(actual), Color.blue(actual)};
    for (int i = 0; i < 3; i++) {
      // A channel must be above 120 exactly when the expected colour has that channel; for RED,
      // red must exceed 120 while green and blue stay at or below 120.
      assertEquals("channel " + i + " of " + Integer.toHexString(actual), want[i] > 0, got[i] > 120);
    }
  }
}
