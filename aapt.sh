#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the androidx AARs that
# maven-dependency-plugin copied to target/aars, then makes R and the resource
# package that Robolectric loads with Debian's aapt.
# Usage: aapt.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
res=()
packages=()

for scope in main test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$target"/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
        [ "$scope" = main ] || continue
        if [ -d "$dir/res" ]; then
            # aapt 10 reads neither <id name="x"/> nor the API 31 attribute lStar
            find "$dir/res" -name 'values*.xml' -exec sed -i \
                -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
                -e '/<attr name="android:lStar"\/>/d' {} +
            res+=(-S "$dir/res")
        fi
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
        fi
    done
done

mkdir -p "$target/generated-sources/aapt"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
