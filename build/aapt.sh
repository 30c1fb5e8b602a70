#!/usr/bin/env bash
# Does for Maven what the Android build does for AARs and resources: puts each AAR's classes on
# the class path (target/classes, target/test-classes), runs Debian's aapt over src/main/res and
# every AAR's res/ to write R.java for the app and each library package and the resources .ap_,
# and points Robolectric at the .ap_ and the manifest.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/test-classes/com/android/tools" "$target/generated-sources/r"
# $1: a folder of .aar files, $2: where each one is unpacked, $3: where its classes go
unpack() {
    for aar in "$1"/*.aar; do
        dir="$2/$(basename "$aar" .aar)"
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        unzip -qo "$dir/classes.jar" -d "$3"
    done
}
unpack "$target/aar-files/main" "$target/aars" "$target/classes"
unpack "$target/aar-files/test" "$target/aars-test" "$target/test-classes"

res=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*/; do
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.demo.playvideo
PROPS
