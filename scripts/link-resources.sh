#!/usr/bin/env bash
# Unpacks the AAR libraries onto the class path and links the app's and their resources with aapt,
# writing R.java for the app and for each library package, and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/aar target/classes target/generated-sources/r
library_res=()
library_packages=""
for aar in target/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=target/aar/$name
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d target/classes -x 'META-INF/*'
  fi
  if [ -d "$dir/res" ]; then
    library_res+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    library_packages="${library_packages:+$library_packages:}$package"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  "${library_res[@]}" -J target/generated-sources/r \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F target/resources.ap_ --extra-packages "$library_packages"
