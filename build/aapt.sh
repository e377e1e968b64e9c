#!/bin/sh
# Unpacks the AAR dependencies, puts their classes beside the app's, and links all resources (and src/main/assets) with aapt.
set -e
t=target
cd "$(dirname "$0")/.."
res="" pkgs=":com.baidu.travelnew.businesscomponent:com.baidu.common"; mkdir -p $t/aar
for a in $t/aars/*.aar; do
  n=$(basename "$a" .aar)
  unzip -qo "$a" -d "$t/aar/$n"
  unzip -qo "$t/aar/$n/classes.jar" -d "$t/classes"
  [ -d "$t/aar/$n/res" ] && res="$res -S $t/aar/$n/res"
  [ -s "$t/aar/$n/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$t/aar/$n/AndroidManifest.xml")"
done
mkdir -p $t/generated-sources/r
assets=""; [ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -J $t/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
