#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (target/aars.txt, target/test-aars.txt), puts their classes on the class
# path, and links the app's res with theirs through Debian's aapt: R for the app and the libraries, and the
# resources apk that Robolectric reads (test_config.properties).
set -euo pipefail
framework="$1"
t=target
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
unpack() { # $1 = aar, $2 = where its classes go
    local d=$t/aar/$(basename "$1" .aar)
    if [ ! -e "$d/.done" ]; then
        rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*'; done
        if [ -d "$d/res" ]; then
            # aapt v1 reads neither <id name=.../>, format on android: attrs, nor @id/x before its definition.
            find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*"\s+name="android:#<attr name="android:#g' {} +
            find "$d/res" -path '*layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        fi
        touch "$d/.done"
    fi
    echo "$d"
}
res=(); pkgs=()
for a in $(tr ':' ' ' < $t/aars.txt); do
    d=$(unpack "$a" $t/classes)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
for a in $(tr ':' ' ' < $t/test-aars.txt); do
    grep -q "$a" $t/aars.txt || unpack "$a" $t/test-classes > /dev/null
done
# instamojo.library.R: the payment stand-in's R, which the app's code names (ColorImageViewAdapter).
pkgs+=(instamojo.library)
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -A src/main/assets -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.zalrefen.android
PROPS
