/*
 * An abstract base for dashboard screens. onCreate either hides the action bar or finds this
 * class's position in getClassNames(). It then shows an ad if the subclass asks for one, and
 * always notifies AdLoader that a screen was created. The options menu is inflated with an added
 * share item. Share starts a share intent, and other items go to ConfigLoader first.
 */
package com.mivorio.dev623844.app721524;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity
    extends MivorioRecyclerActivity {

  /**
   * Stays -1 when the action bar is hidden or no entry in getClassNames() matches this class.
   */
  int selectedIndex = -1;

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (shouldHideActionBar()) {

      ActionBar actionBar = getSupportActionBar();

      if (actionBar != null) {
        actionBar.hide();
      }

    } else {

      if (selectedIndex == -1) {

        String[] screens = getClassNames();

        String classNameInUse = getClass().getName();

        // Entries are matched as names relative to the package, e.g. entry "X" matches class
        // "<package>.X".
        String classNamePrefix = getPackageName() + ".";

        for (int i = 0; i < screens.length; i++) {
          if (classNameInUse.equals(classNamePrefix + screens[i])) {
            selectedIndex = i;
            break;
          }
        }
      }
    }

    if (shouldShowAd()) {
      // Subclasses that show ads need a LinearLayout with id contentAdLayout in their layout.
      AdLoader.showAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    AdLoader.onScreenCreated();

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    MenuInflater inflater = getMenuInflater();

    if (inflater != null) {
      inflater.inflate(R.menu.dashboard_options_menu, menu);
    }

    // Added after inflation with id R.id.share, so onOptionsItemSelected catches it before
    // ConfigLoader does.
    MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);

    if (shareMenuItem != null) {

      shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
    }

    return super.onCreateOptionsMenu(menu);
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (contentImage != null) {
      contentImage.setImageDrawable(null);
      contentImage.setBackgroundDrawable(null);
      contentImage = null;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      case R.id.share: {
        startActivity(DeviceCapabilities.createShareIntent(this));
        return true;
      }
      default: {
        // super handles the item only when ConfigLoader returns false.
        return ConfigLoader.handleOptionsItem(this, item) ||
            super.onOptionsItemSelected(item);
      }
    }

  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  protected abstract boolean shouldHideActionBar();

  protected abstract boolean shouldShowAd();

  private ImageView contentImage;

}
