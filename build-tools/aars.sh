#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to
# target/classes (javac and kotlinc always see it), their resources to target/aar-res for aapt.
# Then Debian's aapt (aapt 1) makes R and target/resources.ap_ from src/main/res + those resources.
set -euo pipefail
TARGET=${1:-target}
FRAMEWORK=${2:-/usr/share/android-framework-res/framework-res.apk}
AARS="$TARGET/aars"
OUT="$TARGET/aar-x"
RES="$TARGET/aar-res"
STAMP="$TARGET/aars.stamp"
mkdir -p "$TARGET/classes" "$TARGET/generated-sources/r"

if [ ! -f "$STAMP" ] || [ -n "$(find "$AARS" -newer "$STAMP" -name '*.aar' | head -1)" ]; then
  rm -rf "$OUT" "$RES"; mkdir -p "$OUT" "$RES"
  for aar in "$AARS"/*.aar; do
    name=$(basename "$aar" .aar)
    case "$name" in
      arouter-api-*)
        # Built against the support library: jetified to AndroidX as the Android build does.
        java -cp "$TARGET/jetifier/*" build-tools/Jetify.java "$aar" "$OUT/$name.aar"
        aar="$OUT/$name.aar";;
    esac
    unzip -qo "$aar" -d "$OUT/$name"
    if [ -f "$OUT/$name/classes.jar" ]; then
      unzip -qo "$OUT/$name/classes.jar" -d "$TARGET/classes"
    fi
    for jar in "$OUT/$name"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$TARGET/classes"
    done
    if [ -d "$OUT/$name/res" ] && [ -n "$(ls -A "$OUT/$name/res")" ]; then
      cp -r "$OUT/$name/res" "$RES/$name"
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$OUT/$name/AndroidManifest.xml" | head -1 > "$RES/$name.package"
    fi
  done
  # aapt 1 rejects three forms used by newer AAR resources: fix the copies.
  find "$RES" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
  find "$RES" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  touch "$STAMP"
fi

RESARGS=()
PKGS=()
for dir in "$RES"/*/; do
  dir=${dir%/}
  RESARGS+=(-S "$dir")
  PKGS+=("$(cat "$dir.package")")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RESARGS[@]}" \
  -I "$FRAMEWORK" -J "$TARGET/generated-sources/r" -F "$TARGET/resources.ap_" -A src/main/assets \
  --extra-packages "$EXTRA:com.alnevex.me"
