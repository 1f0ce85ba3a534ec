#!/usr/bin/env bash
# Makes the R classes (<build dir>/generated-sources/r) and the resources apk that Robolectric reads
# (<build dir>/resources.ap_) with Debian's aapt, from src/main/res and the res/ of each unpacked AAR.
# R is made for every package whose code uses its own R or imports one, and for each library's package;
# the R classes that src/main/java already holds stay as they are.
set -euo pipefail
fw=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."
out=${2:-target}
gen=$out/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" src/main/assets
res=(-S src/main/res -S stubs/res)
pkgs=()
for d in "$out"/aars/*/; do
  case "$d" in *monitor-*|*espresso-*) continue;; esac
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs+=("$p")
  case "$d" in */androidx_core_*)   # its attrs clash with support-compat's: only its ids are taken
    mkdir -p "$out/androidx-core-ids/values"
    { echo '<resources>'; grep 'type="id"' "$d/res/values/values.xml"; echo '</resources>'; } > "$out/androidx-core-ids/values/ids.xml"
    res+=(-S "$out/androidx-core-ids"); continue;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
own=$( { grep -rhoE '^import [a-z][A-Za-z0-9_.]*\.R;' src/main/java stubs 2>/dev/null | sed -E 's/^import //; s/\.R;$//'
         grep -rlE '(^|[^.A-Za-z0-9_])R\.(layout|id|string|drawable|color|dimen|style|styleable|attr|anim|array|mipmap|raw|integer|bool|xml)\b' src/main/java \
           | xargs grep -L -E '^import .*\.R;' | xargs sed -n 's/^package \([^;]*\);.*/\1/p'; } | sort -u)
given=$(find src/main/java -name R.java | sed -E 's|^src/main/java/||; s|/R\.java$||; s|/|.|g')
extra=$(printf '%s\n' "${pkgs[@]}" $own | sort -u | grep -vxF -e com.alsavo.app $(printf -- '-e %s ' $given) | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$fw" "${res[@]}" \
  -A src/main/assets -J "$gen" -F "$out/resources.ap_" --extra-packages "$extra"
