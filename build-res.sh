#!/usr/bin/env bash
# Resource step of the build (called by libs/pom.xml): compiles every library's res/ (the AARs
# unzipped by libs/) and src/main/res with Debian's aapt2, links them against android-all 14 into
# libs/target/res.apk with R for the app and every library package, and writes the
# test_config.properties that Robolectric reads. Any failure fails the build.
set -euo pipefail
cd "$(dirname "$0")"
T=libs/target
AARS=$T/aar
OUT=$T/res
mkdir -p $OUT/compiled $T/generated-sources/r $T/test-classes/com/android/tools
packages=()
inputs=()
for d in "$AARS"/*/; do
  n=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    z=$OUT/compiled/$n.zip
    [ -f "$z" ] || aapt2 compile --dir "$d/res" -o "$z"
    inputs+=(-R "$z")
  fi
done
rm -f $OUT/compiled/app.zip
aapt2 compile --dir src/main/res -o $OUT/compiled/app.zip
extra=$(IFS=:; echo "${packages[*]}")
rm -rf $T/generated-sources/r/*
aapt2 link -I $T/android-all-compile.jar --manifest src/main/AndroidManifest.xml \
  --java $T/generated-sources/r --auto-add-overlay --extra-packages "$extra" \
  --min-sdk-version 21 --target-sdk-version 30 \
  "${inputs[@]}" -R $OUT/compiled/app.zip -o $T/res.apk 2> >(grep -v "Unknown chunk type '200'" >&2)
mkdir -p $T/assets
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/res.apk
android_merged_assets=$PWD/$T/assets
android_custom_package=ru.evritia.app.eo
PROPS
