#!/bin/bash
# Run by `mvn` (generate-sources) in target/: unpacks the AARs that maven-dependency-plugin copied to aar/,
# puts their classes into classes/, and makes R (gen/) and the resources apk with one aapt call.
set -e
rm -rf aar-x gen packages
mkdir -p aar-x gen classes test-classes/com/android/tools
res=
for a in aar/*.aar; do
  d=aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'; fi
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" >> packages; fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F resources.apk --extra-packages "$(paste -sd: packages)"
printf 'android_resource_apk=%s/resources.apk\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\n' \
  "$PWD" "$(dirname "$PWD")" > test-classes/com/android/tools/test_config.properties
