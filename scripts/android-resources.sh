#!/usr/bin/env bash
# Build step run by maven-antrun-plugin: unpacks the AARs that maven-dependency-plugin copied
# (target/aars for the app, target/aars-test for the tests), puts their classes where javac and
# surefire see them, and has Debian's aapt make R and the resource package Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/unpacked" "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/res"
res=()
packages=com.galderia.generadorapp
for aar in "$t"/aars/*.aar "$t"/aars-test/*.aar; do
  dir="$t/unpacked/$(basename "$aar" .aar)"
  case "$aar" in
    "$t"/aars/*) out="$t/classes" ;;
    *) [ -d "$dir" ] && continue; out="$t/test-classes" ;;
  esac
  rm -rf "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
  done
  [ "$out" = "$t/classes" ] || continue
  if [ -d "$dir/res" ]; then
    # aapt (v1) takes no <id name="x"/> shorthand
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/res/resources.ap_" \
  --extra-packages "$packages"
