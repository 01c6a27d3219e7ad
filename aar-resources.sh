#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the libraries' AARs, puts their classes
# beside the app's, and compiles the app's resources with every library's res using Debian's aapt
# (package aapt, framework from android-framework-res). Writes R for the app and each library.
set -e
T="$1"
BASE="$(cd "$(dirname "$0")" && pwd)"
rm -rf "$T/aar/unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar/unpacked" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

RES=()
PKGS=()
unpack() { # aar, classes dir
    local d="$T/aar/unpacked/$(basename "$1" .aar)"
    unzip -q -o "$1" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true
    done
    echo "$d"
}
for aar in "$T"/aar/main/*.aar; do
    d=$(unpack "$aar" "$T/classes")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    res=$(ls -A "$d/res" 2>/dev/null || true)
    if [ -n "$res" ] || [ -s "$d/R.txt" ]; then
        PKGS+=("$pkg")
    fi
    case "$(basename "$aar")" in
        support-compat-*|coordinatorlayout-*) ;; # their attrs stand in androidx.core's and design's res
        *) [ -n "$res" ] && RES+=(-S "$d/res") ;;
    esac
done
for aar in "$T"/aar/test/*.aar; do
    [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes" > /dev/null
done

EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$EXTRA" -J "$T/generated-sources/r" \
    -F "$T/resources.ap_" -A "$BASE/src/main/assets"

# Where Robolectric finds the app's manifest, resources and assets.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_resources=$BASE/src/main/res
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=hu.brilador.helysegkalauz
EOF
