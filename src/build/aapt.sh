#!/usr/bin/env bash
# Build step run by pom.xml (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to target/aar/<scope>/, puts their classes on javac's and surefire's class paths, and runs one aapt
# over the app's resources and the libraries' resources. It writes R for the app and for every
# library package, the resource package Robolectric loads, and Robolectric's test_config.properties.
set -euo pipefail
base=$1
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
res=()
pkgs=()
for scope in compile provided runtime test; do
  [ -d "$t/aar/$scope" ] || continue
  dest=$t/classes
  [ "$scope" = test ] && dest=$t/test-classes
  mkdir -p "$dest"
  for aar in "$t/aar/$scope"/*.aar; do
    name=$(basename "$aar" .aar)
    d=$t/aar/$scope/$name
    rm -rf "$d"
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    rm -rf "$d/jni" "$d/lint.jar"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -d "$dest" -x 'META-INF/*' || [ $? = 11 ]; }
    done
    # utilcode is used for its classes only (its resources and manifest are AndroidX-based)
    [ "$name" = com.blankj.utilcode ] && continue
    [ "$scope" != test ] || continue
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  done
done
assets=$base/src/main/assets
if [ ! -d "$assets" ]; then assets=$t/empty-assets; mkdir -p "$assets"; fi
# aapt refuses the file names that the code opens (not ASCII): it gets no assets, and jar adds them to the
# package afterwards (Robolectric reads assets from the package)
mkdir -p "$t/empty-assets" "$t/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" -A "$t/empty-assets" \
  -I "$fw" -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"
rm -rf "$t/apk-assets" && mkdir -p "$t/apk-assets" && cp -r "$assets" "$t/apk-assets/assets"
(cd "$t/apk-assets" && jar uMf "$t/resources.ap_" assets)
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.ly.mycode.birdslife
PROPS
