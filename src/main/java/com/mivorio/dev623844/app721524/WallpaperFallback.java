package com.mivorio.dev623844.app721524;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's own wallpaper picker, for when the "Set as" chooser is not used; it is neither
 * preferred nor offered.
 */
public final class WallpaperFallback {

  private WallpaperFallback() {
  }

  public static boolean isPreferred() {
    return false;
  }

  public static boolean isAvailable() {
    return false;
  }

  public static void show(Activity activity) {
    activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
  }
}
