package com.mivorio.dev623844.app721524;

/**
 * The app's attribute sets that its views read by index.
 */
public final class ViewAttributes {

  private ViewAttributes() {
  }

  public static final class Styleables {

    public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

    private Styleables() {
    }
  }
}
