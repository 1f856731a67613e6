#!/usr/bin/env bash
# Called by the pom (antrun, generate-sources). Maven puts no AAR on a class path, so this unpacks
# each AAR that maven-dependency-plugin copied to target/aar-files, puts its classes into
# target/classes, passes the two libraries built on the old support library through jarjar, and
# makes R and the resource package that Robolectric loads with Debian's aapt.
#   $1 target directory   $2 framework-res.apk   $3 class path holding jarjar
set -euo pipefail
T=$1 FRAMEWORK=$2 JARJAR_CP=$3
A=$T/aar
rm -rf "$A" "$T/assets" "$T/generated-sources/r"
mkdir -p "$A" "$T/classes" "$T/generated-sources/r" "$T/robo" "$T/assets" "$T/test-classes/com/android/tools"

for f in "$T"/aar-files/*.aar; do
    d=$A/$(basename "$f" .aar)
    mkdir -p "$d"
    unzip -qo "$f" -d "$d"
done

RES=(-S src/main/res)
PKGS=()
for d in "$A"/*; do
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] || continue
        case "$d" in
            *Droppy*|*expandablerecyclerview*)
                java -cp "$JARJAR_CP" org.pantsbuild.jarjar.Main process "$T/jarjar-rules.txt" "$j" "$j.jarjar"
                j=$j.jarjar ;;
        esac
        unzip -qo "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF'
    done
    [ -d "$d/res" ] && RES+=(-S "$d/res")
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"

aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
    -I "$FRAMEWORK" "${RES[@]}" -A "$T/assets" \
    --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$T/robo/resources.ap_"

cp src/main/AndroidManifest.xml "$T/robo/AndroidManifest.xml"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$T/robo/AndroidManifest.xml
android_resource_apk=$T/robo/resources.ap_
android_custom_package=com.fenvatec.zona
PROPS
