#!/usr/bin/env bash
# Unpacks the AARs, puts their classes on the class paths, runs aapt (v1) over the app's and the AARs' resources.
# usage: aapt.sh <aapt> <framework-res.apk> <jar tool> <src/main dir> <target dir>
set -euo pipefail
AAPT=$1 FW=$2 JAR=$3 MAIN=$4 T=$5
A=$T/aars R=$T/generated-sources/r
rm -rf "$A" "$R"; mkdir -p "$A" "$R" "$T/classes" "$T/test-classes"

unpack() { # <list written by dependency:build-classpath> <dir receiving the classes>
  for aar in $(tr ':' ' ' < "$1"); do
    d=$A/$(basename "$aar" .aar)
    [ -d "$d" ] && continue
    mkdir -p "$d"; (cd "$d" && "$JAR" xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$2" && "$JAR" xf "$j"); fi
    done
    echo "$d"
  done
}
MAIN_AARS=$(unpack "$T/aar-main.txt" "$T/classes")
unpack "$T/aar-all.txt" "$T/test-classes" > /dev/null
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

S=(-S "$MAIN/res") P=(com.fenvenex.mediation)
for d in $MAIN_AARS; do
  if [ -d "$d/res" ]; then S+=(-S "$d/res"); fi
  P+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
# aapt2-isms in AAR values that aapt 1 rejects
for f in "$A"/*/res/values*/*.xml; do
  [ -f "$f" ] || continue
  sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' "$f"
done

"$AAPT" package -f -m --auto-add-overlay \
  -M "$MAIN/AndroidManifest.xml" "${S[@]}" -I "$FW" \
  -J "$R" --extra-packages "$(printf '%s\n' "${P[@]}" | sort -u | paste -sd: -)" \
  -F "$T/resources.ap_"
# assets are added with jar: aapt 1 refuses non-ASCII asset names (the Lottie files are named in Chinese)
if [ -d "$MAIN/assets" ]; then (cd "$MAIN" && "$JAR" uf0M "$T/resources.ap_" assets); fi
