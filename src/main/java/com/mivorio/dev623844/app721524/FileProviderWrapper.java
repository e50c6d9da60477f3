/*
 * Subclasses FileProvider unchanged, so it behaves as FileProvider under its own class name.
 */
package com.mivorio.dev623844.app721524;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper
    extends FileProvider {
}
