#!/usr/bin/env bash
# Unpacks each AAR (its classes go to the class output folder, where javac and surefire see them),
# then compiles the app's resources with the AARs' resources through Debian's aapt: R for
# com.dralarel and for each AAR package, and the resource .ap_ that Robolectric loads.
# Usage: aapt.sh AARS_DIR GENERATED_SOURCES_DIR RESOURCES_AP_ CLASSES_DIR
set -euo pipefail
cd "$(dirname "$0")"
aars=$1 gen=$2 out=$3 classes=$4
args=() packages=()
mkdir -p "$gen" "$classes"
for file in "$aars"/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar" && unzip -q -o "$file" -d "$aar"
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$out" --extra-packages "$extra"
