#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and has
# Debian's aapt make R (the app's package and every library package) and the resources apk.
# Usage: resources.sh <project dir> <build dir>
set -euo pipefail
base=$1; out=$2
framework=/usr/share/android-framework-res/framework-res.apk
unpack() { # <aar dir> <classes dir>
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$out/aar/$(basename "$aar" .aar)
    [ -d "$dir" ] && [ "$dir" -nt "$aar" ] || {
      rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
      # aapt v1 reads no <id name="x"/>
      if [ -d "$dir/res" ]; then
        { grep -rlZ '<id name=' "$dir/res" || true; } | xargs -0r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
      fi
    }
    mkdir -p "$2"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack "$out/aars" "$out/classes"
unpack "$out/test-aars" "$out/test-classes"
res=(); packages=()
for dir in "$out"/aar/*/; do
  [ -d "$dir/res" ] && [ -f "$dir/AndroidManifest.xml" ] || continue
  res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
mkdir -p "$out/generated-sources/r"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" --extra-packages "$(IFS=:; echo "com.opentech.calcalist:${packages[*]}")" \
  -I "$framework" "${assets[@]}" -F "$out/resources.ap_"
