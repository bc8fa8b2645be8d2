#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies that
# maven-dependency-plugin copied to target/aar and target/aar-test, generates R with Debian's aapt from
# src/main/res and the libraries' res, writes Robolectric's test_config.properties and makes
# the stand-in backend's TLS key, trust store and hosts file (argument 1: its loopback address).
set -e
cd "$(dirname "$0")/.."
BASE=$(pwd)
T=$BASE/target
IP=${1:-127.0.0.1}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$T/classes" "$T/aar-x" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/backend"

RES_ARGS=()
PKGS=()
for aar in "$T"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qqo "$jar" -d "$T/classes" -x 'META-INF/*'
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done

# AARs that only the tests use (Robolectric's androidx.test): their classes go to target/test-classes.
for aar in "$T"/aar-test/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  [ -e "$T/aar/$name.aar" ] && continue
  dir=$T/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d "$T/test-classes" -x 'META-INF/*'
  fi
done

EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay \
  -J "$T/generated-sources/r" \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  $( [ -d "$BASE/src/main/assets" ] && echo -A "$BASE/src/main/assets" ) \
  -I "$FRAMEWORK" \
  -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=com.daldavik
PROPS

# The app's fixed placeholder hosts, all served by the stand-in backend (stubs/server).
HOSTS=$(grep -v '^#' "$BASE/stubs/server/hosts.txt" | tr -s ' \n' ' ')
: > "$T/backend/hosts"
for h in $HOSTS; do echo "$IP $h" >> "$T/backend/hosts"; done
SAN=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)
if [ ! -f "$T/backend/backend.p12" ] || [ "$(cat "$T/backend/san" 2>/dev/null)" != "$SAN" ]; then
  rm -f "$T/backend/backend.p12" "$T/backend/trust.jks"
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=backend -ext "SAN=${SAN%,}" -storetype PKCS12 \
    -keystore "$T/backend/backend.p12" -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -alias backend -keystore "$T/backend/backend.p12" -storepass changeit \
    -file "$T/backend/backend.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -alias backend -file "$T/backend/backend.cer" \
    -keystore "$T/backend/trust.jks" -storepass changeit >/dev/null 2>&1
  echo "$SAN" > "$T/backend/san"
fi
