#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
# usage: android-res.sh AAR_FILES_DIR AARS_DIR CLASSES_DIR R_DIR RES_APK FRAMEWORK_RES_APK
#  - unzips every AAR in AAR_FILES_DIR into AARS_DIR/<name>/
#  - unzips every AAR's classes.jar (and libs/*.jar) into CLASSES_DIR
#  - runs aapt over the app res + every AAR's res, generating R.java for the app
#    package and every library package, and the compiled resource APK for Robolectric
set -euo pipefail
aarfiles=$1; aars=$2; classes=$3; rdir=$4; apk=$5; fw=$6
base=$(cd "$(dirname "$0")/.." && pwd)

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw not found: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$classes" "$rdir" "$(dirname "$apk")"
res_args=(-S "$base/src/main/res")
pkgs=()
shopt -s nullglob
rm -rf "$aars"; mkdir -p "$aars"
for f in "$aarfiles"/*.aar; do
  n=$(basename "$f" .aar)
  unzip -qo "$f" -d "$aars/$n"
done
for d in "$aars"/*/; do
  d=${d%/}
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    # META-INF is kept: it only holds *.version / *.kotlin_module files here, and
    # "-x 'META-INF/*'" makes unzip exit 11 on jars that hold nothing else (support-v4)
    [ -f "$j" ] && unzip -qo "$j" -d "$classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")

asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")

rm -rf "$rdir"; mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$rdir" \
  -F "$apk"
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs, R for the app + ${#pkgs[@]} library packages -> $apk"
