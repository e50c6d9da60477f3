#!/usr/bin/env bash
# Android steps that Maven has no plugin for; pom.xml calls it from the project's folder.
#   main: unpacks the support library AARs (their classes into target/classes), then runs aapt
#         for R (the app's and the libraries') and the resource apk that Robolectric loads.
#   test: unpacks the test-only AARs into target/test-classes and points Robolectric at the apk.
set -eu
t=target
unpack() { # $1: folder of AARs, $2: class folder; prints the res folders that hold something
  for aar in "$1"/*.aar; do
    d=$t/aar/unpacked/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d" "$2" && unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2"; fi
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then echo "-S $d/res"; fi
  done
}
case "$1" in
  main)
    res=$(unpack $t/aar/main $t/classes)
    mkdir -p $t/generated-sources/r
    # shellcheck disable=SC2086
    aapt package -f -m --auto-add-overlay \
      -I /usr/share/android-framework-res/framework-res.apk \
      -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res $res \
      --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat \
      -J $t/generated-sources/r -F $t/resources.ap_
    ;;
  test)
    unpack $t/aar/test $t/test-classes > /dev/null
    mkdir -p $t/test-classes/com/android/tools
    echo "android_resource_apk=$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
    ;;
esac
