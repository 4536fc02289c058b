#!/usr/bin/env bash
# Build step (exec-maven-plugin, generate-sources): Maven puts no AAR on a class path, so this expands
# each AAR's classes.jar and libs/*.jar into target/classes, keeps its res/ and assets/, and runs aapt
# to make R (for the app and every library package, same ids) and target/resources.ap_ for Robolectric.
set -euo pipefail
framework=$1
t=target
rm -rf $t/aar $t/assets $t/generated-sources/r
mkdir -p $t/classes $t/aar $t/assets $t/generated-sources/r
cp -r src/main/assets/. $t/assets/ 2>/dev/null || true
res=(-S src/main/res)
pkgs=()
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d $t/classes
  done
  [ -d "$d/assets" ] && cp -r "$d/assets/." $t/assets/
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -M src/main/AndroidManifest.xml "${res[@]}" -A $t/assets -I "$framework" \
  -J $t/generated-sources/r -F $t/resources.ap_
