#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (their classes onto the class path, their res/ into
# aapt), then compiles src/main/res with Debian's aapt into R classes and the resource package Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
fw=/usr/share/android-framework-res/framework-res.apk
[ -f "$fw" ] || { echo "aapt.sh: $fw is missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
rm -rf "$t/aar-x" "$t/aar-classes" "$t/aar-test-classes" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/aar-classes" "$t/aar-test-classes" "$t/generated-sources/r" "$t/classes" "$t/test-classes"
res=(-S src/main/res)
[ -d src/main/assets ] && res+=(-A src/main/assets)  # the app's assets (the time zone points TimeZoneLocator reads)
pkgs=(com.velrobex.smarthome.ui com.velrobex.smarthomesdk unnamed com.shuyu.gsyvideoplayer)
for dir in aar aar-test; do
  out=$t/aar-classes; [ "$dir" = aar-test ] && out=$t/aar-test-classes
  for aar in "$t/$dir"/*.aar; do
    [ -e "$aar" ] || continue
    x=$t/aar-x/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$out"
    done
    [ "$dir" = aar ] || continue
    # AndroidX AARs are here for their classes only (play-services links against them); their
    # resources repeat the support library's under the same names.
    case "$(basename "$aar")" in androidx.*) continue ;; esac
    [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ] && res+=(-S "$x/res")
    if [ -s "$x/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
  done
done
# android.net.http.AndroidHttpClient (gone from the SDK since API 23), from the old SDK jar Maven copied
unzip -q -o "$t/legacy/android-4.1.1.4.jar" 'android/net/http/AndroidHttpClient.class' -d "$t/aar-classes"
cp -a "$t/aar-classes/." "$t/classes/"
cp -a "$t/aar-test-classes/." "$t/test-classes/"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$fw" \
  --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.apk"
