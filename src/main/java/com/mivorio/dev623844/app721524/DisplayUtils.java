package com.mivorio.dev623844.app721524;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils {

  private DisplayUtils() {
  }

  public static boolean isAdaptiveColumnsEnabled(Context context) {
    return context.getResources().getBoolean(R.bool.adaptive_columns);
  }

  /**
   * The display's shorter side in pixels, so the result does not change with orientation.
   */
  public static int getReferenceWidth(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    return Math.min(metrics.widthPixels, metrics.heightPixels);
  }
}
