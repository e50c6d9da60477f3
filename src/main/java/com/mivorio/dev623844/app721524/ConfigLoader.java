package com.mivorio.dev623844.app721524;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

public final class ConfigLoader {

  private ConfigLoader() {
  }

  /**
   * The caller's position in activity_000_classes, whose names are relative to the package; -1 if
   * it is not listed.
   */
  public static int load(Context context) {
    String[] screens = context.getResources().getStringArray(R.array.activity_000_classes);
    for (int i = 0; i < screens.length; i++) {
      if (context.getClass().getName().equals(context.getPackageName() + "." + screens[i])) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Home (the action bar's up button) finishes the screen; other items are left to the caller.
   */
  public static boolean handleOptionsItem(Activity activity, MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      activity.finish();
      return true;
    }
    return false;
  }
}
