#!/usr/bin/env bash
# Unpacks each copied AAR: its classes.jar and libs/*.jar into target/classes, its res/ into target/aar-res/<name>
# (rewritten for Debian's aapt 1), and its package name into target/aar-packages.txt.
set -euo pipefail
target=$1
rm -rf "$target/aar-res" "$target/aar-tmp"
mkdir -p "$target/classes" "$target/aar-res"
: > "$target/aar-packages.txt"
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  tmp="$target/aar-tmp/$name"
  mkdir -p "$tmp"
  unzip -qo "$aar" -d "$tmp"
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    mv "$tmp/res" "$target/aar-res/$name"
    find "$target/aar-res/$name" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr [^>]*name="android:/ s# format="[^"]*"##' {} +
    sed -nE 's/.*package="([^"]+)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1 >> "$target/aar-packages.txt"
  fi
done
rm -rf "$target/aar-tmp"
