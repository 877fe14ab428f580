#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs' classes onto the class paths (main AARs into
# target/classes, test AARs into target/test-classes), then has aapt make R for the app and each
# library package and the resource apk, and tells Robolectric where they are. Also makes the
# stats server stand-in's certificate for 127.0.0.1, which the tests trust.
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD
res=()
pkgs=()
for scope in main test; do
    out=target/classes
    [ "$scope" = test ] && out=target/test-classes
    mkdir -p "$out"
    for aar in target/aar-$scope/*.aar; do
        dir=target/aar/$(basename "$aar" .aar)
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
        done
        if [ "$scope" = main ]; then
            if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/resources.ap_
android_custom_package=com.ixmevex.bloodpressurepulse
EOF

if [ ! -f target/stats.p12 ]; then
    keytool -genkeypair -keystore target/stats.p12 -storetype PKCS12 -storepass stats-test -alias stats \
        -keyalg RSA -validity 3650 -dname CN=127.0.0.1 -ext san=ip:127.0.0.1 -noprompt 2>/dev/null
fi
