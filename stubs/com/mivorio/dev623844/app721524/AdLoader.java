package com.mivorio.dev623844.app721524;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * STAND-IN for the ad network, which is not rebuilt here: it shows one plain placeholder banner in
 * the layout it is given and loads nothing.
 */
public final class AdLoader {

  private AdLoader() {
  }

  public static void showAd(Activity activity, LinearLayout layout) {
    // Once per layout; a screen without an ad layout gets nothing.
    if (layout == null || layout.getChildCount() > 0) {
      return;
    }
    TextView banner = new TextView(activity);
    banner.setText("Ad");
    banner.setGravity(Gravity.CENTER);
    banner.setTextColor(Color.BLACK);
    banner.setBackgroundColor(Color.LTGRAY);
    banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
    layout.addView(banner);
  }

  /**
   * The network counts screens for its own pacing; the stand-in has nothing to count for.
   */
  public static void onScreenCreated() {
  }
}
