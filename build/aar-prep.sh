#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources) from the project root, after copy-dependencies.
# 1. AAR classes.jar (+ libs/*.jar) -> target/aar-classes, copied to target/classes (main) / target/aar-test-classes
#    (test scope, on surefire's class path)
# 2. aapt: R.java for the app + every AAR package with a non-empty R.txt (+ packages given as args),
#    compiled resources + src/main/assets -> target/resources.ap_
# 3. target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
T=${BUILD_DIR:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/aapt
APK=$T/resources.ap_
MANIFEST=src/main/AndroidManifest.xml

extract() { # $1 = aar dir (target/aar/main|test), $2 = class output dir
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"
    if [ "$aar" -nt "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -q -o "$aar" -d "$d"
      touch "$d/.done"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
}
extract $T/aar/main $T/aar-classes
mkdir -p $T/classes; cp -r $T/aar-classes/. $T/classes/
extract $T/aar/test $T/aar-test-classes

res_args=(-S src/main/res)
pkgs=("$@")   # extra R packages named in the pom (sources-only libraries with their own R)
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
for d in $T/aar/main/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ "$p" != "$app_pkg" ]; then pkgs+=("$p"); fi
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
asset_args=(); [ -d src/main/assets ] && asset_args=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$extra" -F "$APK"

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$(cd "$(dirname "$APK")" && pwd)/$(basename "$APK")
android_custom_package=$app_pkg
PROPS
