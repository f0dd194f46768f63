#!/usr/bin/env bash
# Unpacks a storefront's AARs (copied to target/aars by maven-dependency-plugin), puts their classes
# on the class path, and links the storefront's resources with theirs into R classes and
# target/resources.ap_, which Robolectric loads through test_config.properties.
# Each storefront's manifest has its own package, the application id; R is generated as
# com.velleren.ProSolver.R for all three, the class the code imports.
# Usage: link-res.sh <module dir> <build dir>
set -euo pipefail
module=$(cd "$1" && pwd)
root=$(dirname "$module")
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=(-S "$module/src/main/res")
[ -d "$root/src/main/res" ] && res_args+=(-S "$root/src/main/res")
packages=()
for aar in "$target"/aars/*.aar; do
  dir="$target/unpacked/$(basename "$aar" .aar)"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  # an AAR whose classes use resources needs an R class of its own package
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$module/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --custom-package com.velleren.ProSolver \
  --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$module/src/main/AndroidManifest.xml
android_custom_package=com.velleren.ProSolver
PROPS
