#!/usr/bin/env bash
# Builds R (for the app and every library), BuildConfig and the resource apk with Debian's aapt 1, and writes
# the config through which Robolectric finds them.
set -euo pipefail
root=$(cd "$1" && pwd); target=$2; flavor=$3
deps="$root/android-deps/target"
manifest="$root/src/main/AndroidManifest.xml"
gen="$target/generated-sources/r"
rm -rf "$gen" "$target/ids-res"
mkdir -p "$gen" "$target/ids-res/values" "$target/generated-test-resources/com/android/tools"
res_dirs=("$root/src/main/res" "$deps"/aar-res/*)
# Material needs every @+id of all resource dirs declared up front.
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "${res_dirs[@]}" | sed 's#@+id/##' | sort -u | sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'
} > "$target/ids-res/values/ids.xml"
args=()
for dir in "${res_dirs[@]}"; do args+=(-S "$dir"); done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" "${args[@]}" -S "$target/ids-res" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$(sort -u "$deps/aar-packages.txt" | paste -sd:)"
cat > "$gen/com/prilera/barcodescanner/BuildConfig.java" <<JAVA
package com.prilera.barcodescanner;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.prilera.barcodescanner";
  public static final String FLAVOR = "$flavor";
}
JAVA
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=com.prilera.barcodescanner
PROPS
