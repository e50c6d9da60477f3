/*
 * One callback that receives the position of a photo to open.
 */
package com.mivorio.dev623844.app721524;

public interface PhotoClickListener {

  void openPhotoDetail(int pos);
}
