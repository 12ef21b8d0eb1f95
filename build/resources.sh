#!/bin/bash
# Links the app's resources with those of the unpacked AARs (Debian's aapt v1), writes R for the app and
# every library package, puts each AAR's classes on the class path, and tells Robolectric where the
# linked resources are. Run by Maven (generate-sources); target/aar-files is filled by maven-dependency-plugin.
set -euo pipefail
T=target
for f in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$f" .aar)"
  [ -d "$d" ] && [ "$d" -nt "$f" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
done
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$T"/aars/*/; do
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] || continue
    stamp="$aar.unzipped-$(basename "$jar")"
    [ "$stamp" -nt "$jar" ] && continue
    unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'
    touch "$stamp"
  done
  [ -d "$aar"res ] && res+=(-S "$aar"res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)
  [ -n "$p" ] && [ -d "$aar"res ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.renbetor.studio.cleaner
PROPS
