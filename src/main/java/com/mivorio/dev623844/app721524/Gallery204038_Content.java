/*
 * Detail activity that sets photo_content_main through initContentView and then decodes one photo
 * from the assets into the photo ImageView. Both the banner flag and shouldShowAd are on, so the
 * base class loads the content ad. The title comes from Gallery204038_activity_title.
 */
package com.mivorio.dev623844.app721524;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Detail screen: the photo of Gallery204038_photo_files at the "index_position" extra, fitted to
 * the screen.
 */
public class Gallery204038_Content
    extends MivorioActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before findViewById below, because applyContentView is what puts photo_content_main
    // in place.
    initContentView();

    // A missing extra falls back to 0, the first photo; an index at or past the array's length
    // throws ArrayIndexOutOfBoundsException.
    int pos = getIntent().getIntExtra("index_position", 0);
    String photo = getResources().getStringArray(R.array.Gallery204038_photo_files)[pos];
    // Names in the array are relative to Gallery204038/gallery_0 in the assets, and
    // try-with-resources closes the stream once it has been decoded.
    try (InputStream in = getAssets().open("Gallery204038/gallery_0/" + photo)) {
      ((ImageView) findViewById(R.id.photo)).setImageDrawable(
          new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in)));
    } catch (IOException e) {
      // A missing or unreadable asset leaves the ImageView without a drawable and only prints the
      // error.
      e.printStackTrace();
    }
  }

  @Override
  protected boolean isBannerAdEnabled() {
    return true;
  }

  @Override
  public String[] getClassNames() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected String getActivityName() {
    return "Photo";
  }

  @Override
  protected String getTitleText() {
    return getString(R.string.Gallery204038_activity_title);
  }

  @Override
  protected boolean shouldShowAd() {
    return true;
  }

  @Override
  protected void applyContentView() {
    setContentView(R.layout.photo_content_main);
  }
}
