package com.mivorio.dev623844.app721524;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

/**
 * Base of every screen: a subclass sets its content in applyContentView and calls initContentView,
 * which adds the title and, when shouldShowAd, the content ad.
 */
public abstract class MivorioActivity
    extends AppCompatActivity {

  protected abstract boolean isBannerAdEnabled();

  public abstract String[] getClassNames();

  protected abstract String getActivityName();

  protected abstract String getTitleText();

  protected abstract boolean shouldShowAd();

  protected abstract void applyContentView();

  protected void initContentView() {
    applyContentView();
    setTitle(getTitleText());
    if (shouldShowAd()) {
      loadContentAd();
    }
  }

  public void loadContentAd() {
    if (isBannerAdEnabled()) {
      AdLoader.showAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }
  }

  /**
   * Options are booleans in the app's default shared preferences; a missing one is off.
   */
  public static class OptionsHelper {

    public boolean isEnabled(Context context, String option) {
      return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(option, false);
    }
  }
}
