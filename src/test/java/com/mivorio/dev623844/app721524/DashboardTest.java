/*
 * Drives the launcher through StartApp.startLauncher. The first test checks the title, the single
 * Gallery entry, and that a tap starts Gallery204038. The second builds the options menu by hand
 * and checks the share item and the home item. Started activities are read back from the
 * Robolectric shadow rather than actually launched.
 */
package com.mivorio.dev623844.app721524;

import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

  @Test
  public void launcherListsTheScreensAndOpensOne() throws Exception {
    MainActivity dashboard = (MainActivity) StartApp.startLauncher();
    assertEquals("Unicorn Wallpapers", dashboard.getTitle().toString());
    RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
    // One child means the dashboard lists only the gallery screen.
    assertEquals(1, recycler.getChildCount());
    TextView entry = (TextView) recycler.getChildAt(0);
    assertEquals("Gallery", entry.getText().toString());

    entry.performClick();
    assertEquals(Gallery204038.class.getName(),
                 shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void optionsMenuSharesTheAppAndHomeFinishes() throws Exception {
    MainActivity dashboard = (MainActivity) StartApp.startLauncher();
    MenuBuilder menu = new MenuBuilder(dashboard);
    dashboard.onCreateOptionsMenu(menu);
    MenuItemImpl share = (MenuItemImpl) menu.findItem(R.id.share);
    // requiresActionButton means the share item always shows as an action with its icon, never in
    // the overflow.
    assertTrue(share.requiresActionButton());
    assertNotNull(share.getIcon());

    // true means the item was handled, and the started chooser is checked next.
    assertTrue(dashboard.onOptionsItemSelected(share));
    Intent chooser = shadowOf(dashboard).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("text/plain", send.getType());
    // The text ends with the store link's id parameter, which is set to this package name.
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + dashboard.getPackageName()));

    // A RoboMenuItem with the id android.R.id.home acts as the action bar's up button, which must
    // finish the dashboard.
    assertTrue(dashboard.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
    assertTrue(dashboard.isFinishing());
  }
}
