#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies copied every AAR to <build>/aars/.
#  1. unzips each AAR; its classes.jar (+ libs/*.jar) is extracted into <build>/classes -> on compile and test class path
#  2. aapt: app res + every AAR's res -> R.java for the app and each library package, and <build>/resources.ap_
#  3. writes com/android/tools/test_config.properties, which tells Robolectric where resources.ap_ is
set -euo pipefail
T=${1:-$PWD/target}
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(-S src/main/res) pkgs=()
for a in $T/aars/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; (cd "$d" && jar xf "$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd $T/classes && jar xf "$j" && rm -f META-INF/MANIFEST.MF); fi
    done
  fi
  if [ -d "$d"/res ]; then res+=(-S "$d"/res); fi
  # the library's code uses its own R class when it declares resources (non-empty R.txt)
  if [ -s "$d"/R.txt ]; then pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -1)); fi
done
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
echo "android_resource_apk=$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
