/*
 * Builds, but does not start, an ACTION_SEND chooser whose plain text is the app name followed by
 * a store details link built from this package name.
 */
package com.mivorio.dev623844.app721524;

import android.content.Context;
import android.content.Intent;

public final class DeviceCapabilities {

  private DeviceCapabilities() {
  }

  /**
   * A chooser for sharing the app's name and its store link.
   */
  public static Intent createShareIntent(Context context) {
    Intent send = new Intent(Intent.ACTION_SEND);
    send.setType("text/plain");
    send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
        + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
    // The chooser's title comes from share_using, and the caller must start the returned intent
    // itself.
    return Intent.createChooser(send, context.getString(R.string.share_using));
  }
}
