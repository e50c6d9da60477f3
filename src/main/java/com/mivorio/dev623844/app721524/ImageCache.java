package com.mivorio.dev623844.app721524;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Decoded thumbnails by asset path, shared by the whole app. Used on the main thread only.
 */
public final class ImageCache {

  private static ImageCache instance;

  private final Map<String, BitmapDrawable> drawables = new HashMap<>();

  private ImageCache() {
  }

  public static ImageCache getInstance(Context context) {
    if (instance == null) {
      instance = new ImageCache();
    }
    return instance;
  }

  /**
   * Returns the cached drawable, or null after starting the task that loads it.
   */
  public BitmapDrawable loadDrawable(String path, ThumbnailLoadTask task) {
    BitmapDrawable drawable = drawables.get(path);
    if (drawable == null) {
      task.execute();
    }
    return drawable;
  }

  void put(String path, BitmapDrawable drawable) {
    drawables.put(path, drawable);
  }
}
