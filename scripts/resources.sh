#!/usr/bin/env bash
# Unpacks the AndroidX AARs that maven-dependency-plugin copied into target/aar (their classes into
# target/classes, their res/ for aapt), then has aapt make R.java and the resource APK that
# Robolectric reads, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
gen="${R_OUT:-$t/generated-sources/r}"
mkdir -p "$t/classes" "$t/aar-classes" "$gen" "$t/test-classes/com/android/tools" "$t/aar-x"
res_args=() pkgs=()
for aar in "$t"/aar/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$t/aar-x/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$t/aar-classes" -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]
        fi
        # androidx.core 1.9 declares android:lStar (API 31), which the API 29 framework-res lacks.
        if [ -d "$dir/res" ]; then grep -rl 'android:lStar' "$dir/res" | xargs -r sed -i '/android:lStar/d' || true; fi
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
cp -r "$t/aar-classes/." "$t/classes/"
extra=$(IFS=:; echo "${pkgs[*]:-}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    ${extra:+--extra-packages "$extra"} \
    -I /usr/share/android-framework-res/framework-res.apk \
    $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
    -J "$gen" -F "${AP_OUT:-$t/resources.ap_}"
# The sources hold the app's own com.fb.Manifest, so aapt's (made for the manifest's <permission>) goes.
rm -f "$gen/com/fb/Manifest.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.fb
PROPS
# The stand-in backend's TLS key (backend.p12) and the trust store of the runs (backend-trust.p12):
# one self-signed certificate that names every host of scripts/hosts (pom: surefire argLine).
if [ ! "$t/backend-trust.p12" -nt "$base/scripts/hosts" ]; then
    san=$(awk '!/^#/ && NF > 1 {printf "%sdns:%s", (n++ ? "," : ""), $2}' "$base/scripts/hosts")
    rm -f "$t/backend.p12" "$t/backend.cer" "$t/backend-trust.p12"
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend.example \
        -ext "SAN=$san,ip:127.0.0.1" -keystore "$t/backend.p12" -storetype PKCS12 -storepass backend -noprompt
    keytool -exportcert -alias backend -keystore "$t/backend.p12" -storepass backend -file "$t/backend.cer"
    keytool -importcert -alias backend -file "$t/backend.cer" -keystore "$t/backend-trust.p12" \
        -storetype PKCS12 -storepass backend -noprompt >/dev/null
fi
