package com.mivorio.dev623844.app721524;

public final class ShareHelper {

  private ShareHelper() {
  }

  /**
   * Setting a photo as wallpaper is allowed.
   */
  public static boolean isWallpaperDisabled() {
    return false;
  }
}
