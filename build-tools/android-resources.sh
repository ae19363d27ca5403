#!/usr/bin/env bash
# Compile Android resources with Debian's aapt (v1) for a Maven build.
#
#   android-resources.sh BASEDIR BUILD_DIR APP_PACKAGE
#
# Inputs (made earlier in the build by maven-dependency-plugin:copy-dependencies):
#   BUILD_DIR/aars/main/*.aar   AARs of scope compile/runtime
#   BUILD_DIR/aars/test/*.aar   AARs of scope test only (e.g. androidx.test:monitor from Robolectric)
# Outputs:
#   BUILD_DIR/aar/<name>/...                 unpacked AARs (res/ patched for aapt v1)
#   BUILD_DIR/classes/**                     classes.jar (+ libs/*.jar) of main AARs, so javac, kotlinc and tests see them
#   BUILD_DIR/test-classes/**                classes.jar of test-only AARs
#   BUILD_DIR/generated-sources/aapt/**/R.java   app R + one R per AAR package (--extra-packages)
#   BUILD_DIR/resources.ap_                  the compiled resource table + binary manifest (for Robolectric)
#   BUILD_DIR/test-classes/com/android/tools/test_config.properties   read by Robolectric
set -euo pipefail

BASEDIR=$(cd "$1" && pwd)
BUILD=$(mkdir -p "$2" && cd "$2" && pwd)
APP_PACKAGE=$3
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

unz() { # unz ZIP DIR
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# 1. unpack AARs; put their classes where the compilers and Surefire look
rm -rf "$BUILD/aar" "$BUILD/aar-test"
mkdir -p "$BUILD/classes" "$BUILD/test-classes"
for kind in main test; do
  dest=$BUILD/aar; classes=$BUILD/classes
  [ $kind = test ] && { dest=$BUILD/aar-test; classes=$BUILD/test-classes; }
  for f in "$BUILD"/aars/$kind/*.aar; do
    [ -e "$f" ] || continue
    d=$dest/$(basename "$f" .aar)
    unz "$f" "$d"
    [ -f "$d/classes.jar" ] && unz "$d/classes.jar" "$classes"
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unz "$j" "$classes"; done
  done
done
# classes.jar files carry META-INF/*.version etc.; harmless. Drop any MANIFEST clash noise:
rm -f "$BUILD/classes/META-INF/MANIFEST.MF" "$BUILD/test-classes/META-INF/MANIFEST.MF"

# 2. patch AAR resources that aapt2 accepts but aapt v1 rejects
#    - <id name="x"/>                     -> <item type="id" name="x"/>
#    - <attr name="android:foo" format=..> (redeclared framework attr inside declare-styleable) -> drop format
#    - forward references "@id/x" in layouts etc. -> "@+id/x"
find "$BUILD/aar" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
find "$BUILD/aar" -path '*/res/*' -name '*.xml' ! -path '*/res/values*' -print0 | xargs -0 -r sed -i -E \
  -e 's#"@id/#"@+id/#g'

# 3. aapt: app res first (wins), then each AAR's res as auto-added overlays; R for every AAR package
S_ARGS=(-S "$APP_RES")
PKGS=()
for d in "$BUILD"/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S_ARGS+=(-S "${d}res"); fi
  # an AAR whose R.txt is empty has no resources its code could reference: no R class for it
  [ -s "$d/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ] && PKGS+=("$p")
done
# com.luck.picture.lib: the app's files import its R for R.id.recyclerView (the PictureSelector stand-in has no resources)
PKGS+=(com.luck.picture.lib)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
A_ARGS=(); [ -d "$APP_ASSETS" ] && A_ARGS=(-A "$APP_ASSETS")

GEN=$BUILD/generated-sources/aapt
rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${S_ARGS[@]}" "${A_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" --extra-packages "$EXTRA" \
  --output-text-symbols "$BUILD" \
  -F "$BUILD/resources.ap_"

# 4. tell Robolectric where the manifest and the resource table are
mkdir -p "$BUILD/test-classes/com/android/tools"
cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$BUILD/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
echo "android-resources: $(ls "$BUILD"/aar | wc -l) AARs, R for $APP_PACKAGE + $(printf '%s\n' "${PKGS[@]}" | sort -u | wc -l) library packages, table $BUILD/resources.ap_"
