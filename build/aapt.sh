#!/usr/bin/env bash
# Compile app + AAR resources with Debian's aapt v1 into one resource APK and R.java files.
# Called by maven-antrun-plugin (phase generate-sources); inputs come as env vars from pom.xml.
# EXTRA_PACKAGES: packages of this source tree (besides the app's) that get an R of their own.
set -euo pipefail
: "${AAPT:?}" "${FRAMEWORK_RES:?}" "${MANIFEST:?}" "${APP_RES:?}" "${AARS_DIR:?}" "${R_GEN_DIR:?}" "${OUT_APK:?}" "${OUT_MANIFEST:?}"

[ -x "$AAPT" ] || { echo "aapt not found at $AAPT: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

# Resource precedence: aapt v1 lets the FIRST -S dir win (later ones are overlays underneath),
# so: app res, then dependents before their dependencies (material ... appcompat ... core last).
first="com.google.android.material.material androidx.constraintlayout.constraintlayout androidx.appcompat.appcompat"
last="androidx.core.core-ktx androidx.core.core"
ordered=()
for n in $first; do [ -d "$AARS_DIR/$n/res" ] && ordered+=("$n"); done
for d in $(ls "$AARS_DIR" | LC_ALL=C sort); do
  case " $first $last " in *" $d "*) continue;; esac
  [ -d "$AARS_DIR/$d/res" ] && ordered+=("$d")
done
for n in $last; do [ -d "$AARS_DIR/$n/res" ] && ordered+=("$n"); done

# Library res go through a staging copy so aapt2-era syntax can be rewritten for aapt v1.
STAGE="$(dirname "$OUT_APK")/lib-res"
rm -rf "$STAGE"; mkdir -p "$STAGE"
fix_values() {
  # 1) <id name="x"/>                  (aapt2 shorthand)      -> <item type="id" name="x"/>
  # 2) <attr name="android:x" format=..> inside declare-styleable: aapt v1 refuses to
  #    re-declare the format of a framework attr ("has already been defined") -> drop format
  # 3) <dimen name="x">30%</dimen>     (aapt2 accepts fractions in <dimen>; v1: "Fraction types
  #    not allowed")                  -> <item type="dimen" format="fraction">
  sed -E -i \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    "$@"
}

res_args=(-S "$APP_RES")
pkgs=()
for d in $(ls "$AARS_DIR" | LC_ALL=C sort); do
  m="$AARS_DIR/$d/AndroidManifest.xml"
  [ -f "$m" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
for d in "${ordered[@]}"; do
  # skip empty res dirs (aapt is fine with them, but keep the command short)
  if [ -n "$(find "$AARS_DIR/$d/res" -type f -print -quit)" ]; then
    cp -r "$AARS_DIR/$d/res" "$STAGE/$d"
    # drop resource dirs qualified for API > 29 (e.g. material's values-v31/color-v31 use
    # @android:color/system_* that the API 29 framework-res does not have). At run time
    # (SDK 35) the unqualified fallbacks are used instead.
    find "$STAGE/$d" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
      -regex '.*-v(3[0-9]|[4-9][0-9]|[1-9][0-9]{2,})(-.*)?' -print -exec rm -rf {} + \
      | sed 's#^#aapt: dropped #'
    find "$STAGE/$d" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r bash -c "$(declare -f fix_values); fix_values \"\$@\"" _
    res_args+=(-S "$STAGE/$d")
  fi
done
# aapt v1 needs an id to exist before a layout refers to it with @id/x (aapt2 allows forward
# references, and AAR layouts use them; so does ours for material's @id/container): declare
# every @+id/x of app + library XML as a value resource in a lowest-priority res dir.
mkdir -p "$STAGE/_ids/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' --include='*.xml' "$APP_RES" "$STAGE" \
    | sed 's#@+id/##' | LC_ALL=C sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$STAGE/_ids/values/ids.xml"
res_args+=(-S "$STAGE/_ids")

extra=$(printf '%s\n' "${pkgs[@]}" ${EXTRA_PACKAGES:-} | LC_ALL=C sort -u | paste -sd: -)

rm -rf "$R_GEN_DIR"; mkdir -p "$R_GEN_DIR" "$(dirname "$OUT_APK")"
echo "aapt: ${#ordered[@]} AAR res dirs; extra packages: $extra"
asset_args=()
if [ -n "${APP_ASSETS:-}" ] && [ -d "$APP_ASSETS" ]; then asset_args=(-A "$APP_ASSETS"); fi
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${asset_args[@]}" \
  -J "$R_GEN_DIR" --extra-packages "$extra" \
  -F "$OUT_APK"
set +x
cp "$MANIFEST" "$OUT_MANIFEST"
