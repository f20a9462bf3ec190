#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpack the AARs (classes onto the class path, resources
# fixed for aapt v1), zip the widget designs into the assets, run Debian's aapt to make the R classes
# and the resource APK, and tell Robolectric where that APK is.
# Usage: build/android-resources.sh FRAMEWORK_RES_APK   (run from the project root by Maven)
set -euo pipefail
framework="$1"
t=target
rm -rf $t/aar-res $t/assets $t/generated-sources/r
mkdir -p $t/classes $t/aar-res $t/assets $t/generated-sources/r $t/test-classes/com/android/tools
packages="com.ixvadex.widgetdesigncommonlibrary2017"
res_args=()
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar)
  d=$t/aar-res/$name
  mkdir -p "$d"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d $t/classes > /dev/null 2>&1
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    rm -rf "$d"/res/*-v3[0-9]*
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
[ -d src/main/assets ] && cp -r src/main/assets/. $t/assets/
[ -f src/main/design/zip-designs.sh ] && bash src/main/design/zip-designs.sh $t/assets
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A $t/assets \
  -I "$framework" -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$packages"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ixvadex.weather.skyblue
PROPS
