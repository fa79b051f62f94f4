#!/usr/bin/env bash
# Unzips each AAR that Maven copied to target/aars, puts its classes on the class path, and links
# the app's and the libraries' resources with Debian's aapt: R classes for each package and a
# resources archive that Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes/com/android/tools"
res_args=() pkgs=()
for a in "$t"/aars/*.aar; do
    d="$t/aar/$(basename "$a" .aar)"
    mkdir -p "$d" && unzip -q -o "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/classes" -x 'META-INF/*' 2>/dev/null
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$t/classes" -x 'META-INF/*'; done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # The old support library is there only for the classes that Glide's API names; its
    # resources would clash with androidx's, and none of its code that reads them runs.
    case "$pkg" in android.support.*) continue ;; esac
    [ -d "$d/res" ] && res_args+=(-S "$d/res")
    pkgs+=("$pkg")
done
# Robolectric's own AARs (androidx.test) go on the test class path (surefire adds the folder).
mkdir -p "$t/test-aar-classes"
for a in "$t"/test-aars/*.aar; do
    unzip -q -o -p "$a" classes.jar > "$t/aar/test.jar" && unzip -q -o "$t/aar/test.jar" -d "$t/test-aar-classes" -x 'META-INF/*' 2>/dev/null
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 28 \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$t/resources.ap_
android_custom_package=com.mirera.mirera
PROPS
