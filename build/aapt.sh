#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to $TARGET/aar-files/<scope>/,
# puts their classes on the class path (compile scope -> target/classes, test scope -> target/test-classes)
# and runs aapt (v1) once over the app's res/ plus every library's res/ to produce
#   - R.java for the app package and for every library package (-> target/generated-sources/aapt)
#   - the resource APK that Robolectric loads (target/resources.ap_)
#   - R.txt (target/R.txt), for reference
# Inputs (environment): TARGET, MANIFEST, RES, APP_PACKAGE; optional ASSETS (dir), FRAMEWORK_RES, AAPT.
set -euo pipefail

: "${TARGET:?}" "${MANIFEST:?}" "${RES:?}" "${APP_PACKAGE:?}"
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null || { echo "aapt.sh: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "aapt.sh: $FRAMEWORK_RES not found (apt-get install android-framework-res)" >&2; exit 1; }

AAR_FILES="$TARGET/aar-files"
AAR_DIR="$TARGET/aar"
GEN="$TARGET/generated-sources/aapt"
rm -rf "$AAR_DIR" "$GEN"
mkdir -p "$AAR_DIR" "$GEN" "$TARGET/classes" "$TARGET/test-classes"

res_args=()
packages=()
for scope_dir in "$AAR_FILES"/*/; do
  scope=$(basename "$scope_dir")
  case "$scope" in
    test) classes_out="$TARGET/test-classes" ;;
    *)    classes_out="$TARGET/classes" ;;
  esac
  for aar in "$scope_dir"*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    d="$AAR_DIR/$name"
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    # classes.jar and libs/*.jar of the AAR go onto the class path
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$classes_out"
    done
    # library resources only for non-test AARs that carry any
    if [ "$scope" != test ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
    fi
    # an R class for every library whose code refers to resources (non-empty R.txt)
    if [ "$scope" != test ] && [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
      [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && packages+=("$pkg")
    fi
  done
done

rm -f "$TARGET/classes/META-INF/MANIFEST.MF" "$TARGET/test-classes/META-INF/MANIFEST.MF"

asset_args=()
if [ -n "${ASSETS:-}" ] && [ -d "$ASSETS" ]; then asset_args=(-A "$ASSETS"); fi

extra_args=()
if [ ${#packages[@]} -gt 0 ]; then
  extra_args=(--extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)")
fi


"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S "$RES" "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  "${extra_args[@]}" \
  --output-text-symbols "$TARGET" \
  -F "$TARGET/resources.ap_"
# The project keeps its own Manifest class (the C2D_MESSAGE permission constant).
rm -f "$GEN/${APP_PACKAGE//.//}/Manifest.java"
