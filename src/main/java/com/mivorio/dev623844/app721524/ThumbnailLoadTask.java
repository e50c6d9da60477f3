package com.mivorio.dev623844.app721524;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset off the main thread and puts it into the ImageCache. The view gets it only
 * while its tag still names this path, since a recycled view may have been bound to another.
 */
public class ThumbnailLoadTask
    extends AsyncTask<Void, Void, BitmapDrawable> {

  private final ImageView imageView;
  private final String path;

  public ThumbnailLoadTask(ImageView imageView, String path) {
    this.imageView = imageView;
    this.path = path;
  }

  @Override
  protected BitmapDrawable doInBackground(Void... params) {
    try (InputStream in = imageView.getContext().getAssets().open(path)) {
      return new BitmapDrawable(imageView.getResources(), BitmapFactory.decodeStream(in));
    } catch (IOException e) {
      return null;
    }
  }

  @Override
  protected void onPostExecute(BitmapDrawable drawable) {
    if (drawable == null) {
      return;
    }
    ImageCache.getInstance(imageView.getContext()).put(path, drawable);
    if (path.equals(imageView.getTag())) {
      imageView.setImageDrawable(drawable);
      imageView.setTag(null);
    }
  }
}
