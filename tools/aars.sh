#!/usr/bin/env bash
# Puts each AAR's classes on the class path (target/classes) and makes R with aapt, for the
# project in the folder given (default: the one above this script), with its assets folder if it
# exists (second argument, default: src/main/assets).
set -euo pipefail
cd "${1:-$(dirname "$0")/..}"
out=target/aars-unpacked
rm -rf "$out" && mkdir -p "$out" target/classes target/generated-sources/r
res=() pkgs=()
for aar in target/aars/*.aar; do
    d="$out/$(basename "$aar" .aar)"
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d target/classes -x 'META-INF/*' || true
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "${2:-src/main/assets}" ] && assets=(-A "${2:-src/main/assets}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk "${assets[@]}" \
    -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$extra"
