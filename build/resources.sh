#!/usr/bin/env bash
# Does what Gradle's Android plugin would: unpacks each AAR's classes to target/aars/NAME/classes
# (the pom puts that folder on the class path in the AAR's place), links src/main/res with the AARs' res through Debian's aapt, writes R for the
# app, its own library packages and each AAR's package, and tells Robolectric where the APK is.
set -euo pipefail
target="$1"; framework="$2"
cd "$(dirname "$0")/.."
aars="$target/aars"; res="$target/aar-res"; gen="$target/generated-sources/r"
mkdir -p "$res" "$gen" "$target/assets"
rm -rf "$gen"/* "$res"/* "$aars"
mkdir -p "$aars"
for aar in "$target"/aar-files/*.aar; do
  unzip -qo "$aar" -d "$aars/$(basename "$aar" .aar)"
done
packages="com.peltetro.widget:com.peltetro.baselibrary"
sources=()
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dir/classes"; fi
  done
  if [ -d "$dir"assets ]; then cp -r "$dir"assets/. "$target/assets/"; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir"AndroidManifest.xml | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  if [ -d "$dir"res ] && [ -n "$(ls -A "$dir"res)" ]; then
    mkdir -p "$res/$name"
    for sub in "$dir"res/*/; do
      q=$(basename "$sub")
      # aapt knows the framework of API 29: qualifiers for newer levels are left out
      if [[ "$q" =~ -v([0-9]+) ]] && [ "${BASH_REMATCH[1]}" -gt 29 ]; then continue; fi
      cp -r "$sub" "$res/$name/$q"
    done
    sources+=(-S "$res/$name")
  fi
done
python3 build/fixres.py "$res"
# ARouter was built against the support library: jetify its classes and its route processor
java build/Jetify.java "$aars"/arouter-api-*/classes
java build/Jetify.java "$target/arouter-compiler-1.5.2.jar" "$target/arouter-compiler-jetified.jar"
# utilcodex's BusUtils stays off the class path: stubs/ holds the one blankj's bus plugin would make
rm -f "$aars"/utilcodex-*/classes/com/blankj/utilcode/util/BusUtils*.class
apk="$target/resources.ap_"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${sources[@]}" -A "$target/assets" -I "$framework" \
  -J "$gen" --extra-packages "$packages" -F "$apk"
config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_resource_apk=$apk
android_custom_package=com.peltetro.learningapp
PROPS
