#!/usr/bin/env bash
# Build step for the Android parts Maven can't handle: unpacks the support-library AARs (their
# classes into target/classes, test-only ones into target/test-classes) and runs Debian's aapt over
# the app's and the AARs' resources, writing R.java for the app and every AAR package and the
# resource APK that Robolectric reads (target/resources.ap_).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
mkdir -p "$t/classes" "$t/test-classes" "$t/aar" "$t/generated-sources/r"
design=(); appcompat=(); rest=(); pkgs=()
for f in "$t"/aars/test/*.aar; do
  name=$(basename "$f" .aar); dir=$t/aar/$name; main=$t/aars/main/$name.aar
  if [ ! -d "$dir" ]; then
    unzip -q -o "$f" -d "$dir"
    if [ -e "$main" ]; then out=$t/classes; else out=$t/test-classes; fi
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*'; fi
  fi
  [ -e "$main" ] || continue
  pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  case "$name" in
    *.design-*) design=(-S "$dir/res") ;;
    *.appcompat-v7-*) appcompat=(-S "$dir/res") ;;
    *) rest+=(-S "$dir/res") ;;
  esac
done
# precedence: the app's resources, then design, then appcompat, then the rest
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${design[@]}" "${appcompat[@]}" "${rest[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
