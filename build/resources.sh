#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go into
# target/classes (without their R classes), their resources into the aapt run. Then Debian's aapt
# makes the R classes (app, own extra packages and every AAR package, all with the same ids) and
# the resource APK that Robolectric loads.
set -euo pipefail
T="$1"; FRAMEWORK="$2"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
APP="$ROOT/src/main"
OUT="$T/aar"; CLASSES="$T/classes"; GEN="$T/generated-sources/r"
mkdir -p "$OUT" "$CLASSES" "$GEN"
# own packages that use the app's R besides com.dravara.milu
PKGS="com.dravara.common:com.selrelio.x.reader"
RES=()
for aar in "$T"/aars/*/*.aar; do
  name="$(basename "$aar" .aar)"; dir="$OUT/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    # aapt v1 rewrites, on the unpacked copies only
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
      find "$dir/res" -path '*/values*/*.xml' -exec perl -0pi -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#$1#g; s#<attr format="[^"]*"\s+(name="android:[^"]+")#<attr $1#g' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$CLASSES" -x 'R.class' '*/R.class' '*/R$*.class' 2>/dev/null || true
  done
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES+=(-S "$dir/res")
  fi
  [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
done
ASSETS=()
[ -d "$APP/assets" ] && ASSETS=(-A "$APP/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$APP/AndroidManifest.xml" -I "$FRAMEWORK" -J "$GEN" -F "$T/resources.ap_" \
  --extra-packages "$PKGS" -S "$APP/res" "${RES[@]}" "${ASSETS[@]}"
