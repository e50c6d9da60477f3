package android.app.wallpaper;

/**
 * Host fix, tests only: Robolectric 4.18.1's ShadowWallpaperManager names this class of SDK 36 in
 * its methods, and SDK 35 lacks it, so WallpaperManager could not load. Nothing here calls it.
 */
public final class WallpaperDescription {
}
