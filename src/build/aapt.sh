#!/bin/sh
# Run by the pom in target/ with the project's root as $1 and the R source folder as $2: unzips each
# AAR, puts its classes.jar on the class path (test-aar/ on the test one), makes R for the app and
# for each AAR that has resources (ids not final, so no stale class keeps an old one inlined),
# packs resources and assets for Robolectric and tells it where.
set -e
mkdir -p classes test-classes/com/android/tools "$2"
S=''; P=''
for a in aar/*.aar test-aar/*.aar; do
  d=${a%.aar}; unzip -qo "$a" -d "$d"
  case $a in test-*) o=test-classes;; *) o=classes;; esac
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $o -x 'META-INF/*'
  if [ $o = classes ] && [ -d "$d/res" ]; then
    S="$S -S $d/res"
    P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  fi
done
aapt package -f -m -J "$2" -M "$1/src/main/AndroidManifest.xml" -S "$1/src/main/res" $S \
  --non-constant-id --auto-add-overlay --extra-packages "${P#:}" -A "$1/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.norbedex.meapp\n' \
  "$1/src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
