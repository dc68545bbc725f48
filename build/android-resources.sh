#!/bin/bash
# Android resource + AAR step for a plain-Maven build; run by exec-maven-plugin at generate-sources.
# Needs: apt-get install -y aapt android-framework-res unzip
# In : target/aar/*.aar (compile/runtime AARs) and target/aar-test/*.aar (test-only AARs),
#      copied there by maven-dependency-plugin:copy-dependencies.
# Out: AAR classes.jar contents unpacked into target/classes (target/test-classes for test AARs);
#      target/generated-sources/r/**/R.java for the app and every library package that has resources;
#      target/resources.ap_ (binary resources + manifest + assets) and
#      target/test-classes/com/android/tools/test_config.properties pointing Robolectric at it.
set -euo pipefail
base=$1 out=$2
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

unpack() { # unpack AAR $1 into a folder beside it, and its classes.jar into $2
  local d=${1%.aar}
  rm -rf "$d" && unzip -q "$1" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2"; fi
}

res=(-S "$base/src/main/res")   # app first: the first -S wins on duplicates
pkgs=()
shopt -s nullglob
for aar in "$out"/aar/*.aar; do
  unpack "$aar" "$out/classes"
  d=${aar%.aar}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
for aar in "$out"/aar-test/*.aar; do
  [ -e "$out/aar/$(basename "$aar")" ] || unpack "$aar" "$out/test-classes"
done
assets=(); if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" -I "$fw" \
  -J "$out/generated-sources/r" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" \
  -F "$out/resources.ap_"

echo "android_resource_apk=$out/resources.ap_" > "$out/test-classes/com/android/tools/test_config.properties"
