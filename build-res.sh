#!/usr/bin/env bash
# Called by Maven in generate-sources: unpacks the AARs that the dependency plugin copied to
# target/aars, puts their classes in target/classes, links the app's and the AARs' resources
# with Debian's aapt (v1) into target/resources.apk, compiles the R classes and tells
# Robolectric where the apk is.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
W=$T/res-work
rm -rf "$W"
mkdir -p "$W/gen" "$T/classes"

res=(-S "$W/app")
packages=()
cp -r src/main/res "$W/app"
for aar in "$T"/aars/*.aar; do
  d=$W/aar/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -rf "$T/classes/META-INF"

# What aapt v1 does not read: <id name=> in values, format= on android: attributes, and
# forward @id/ references in other XML.
find "$W" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's/<id name=/<item type="id" name=/g' \
  -e 's/(<attr name="android:[^"]*")[^>]*format="[^"]*"/\1/g' \
  -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
find "$W" -path '*/res/*' -name '*.xml' -not -path '*/res/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$W/gen" -F "$T/resources.apk" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

find "$W/gen" -name R.java -print0 | xargs -0 javac -nowarn -encoding UTF-8 -d "$T/classes"

mkdir -p "$T/classes/com/android/tools"
echo "android_resource_apk=$T/resources.apk" > "$T/classes/com/android/tools/test_config.properties"
