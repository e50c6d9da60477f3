/*
 * Configures the inherited dashboard: the action bar stays visible, both ad switches are off, and
 * getActivityName reports Dashboard while the visible title is app_name.
 */
package com.mivorio.dev623844.app721524;

/**
 * The launcher: a dashboard of the screens in activity_000_classes, under the app's name.
 */
public class MainActivity
    extends DashboardActivity {

  @Override
  protected boolean shouldHideActionBar() {
    return false;
  }

  @Override
  protected boolean shouldShowAd() {
    return false;
  }

  @Override
  protected boolean isBannerAdEnabled() {
    return false;
  }

  @Override
  public String[] getClassNames() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected String getActivityName() {
    return "Dashboard";
  }

  @Override
  protected String getTitleText() {
    return getString(R.string.app_name);
  }
}
