/*
 * A Parcelable with no state. writeToParcel writes nothing, and CREATOR returns a new empty
 * instance without reading the parcel.
 */
package com.mivorio.dev623844.app721524;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem
    implements Parcelable {

  public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
    @Override
    public AudioItem createFromParcel(Parcel in) {
      return new AudioItem();
    }

    @Override
    public AudioItem[] newArray(int size) {
      return new AudioItem[size];
    }
  };

  /**
   * The constructor is private, so instances come only from CREATOR.
   */
  private AudioItem() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

}
