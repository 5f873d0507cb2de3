#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): unpacks the AARs that the dependency plugin
# copied into target/, links every res/ folder with Debian's aapt into target/resources.ap_ and the
# R classes, and builds the native credentials stand-in with gcc. Its one argument is the output
# folder (Maven passes target).
set -euo pipefail
cd "$(dirname "$0")"
t=${1:-target}
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-aar-classes" "$t/generated-sources/r" "$t/native"

res_args=() packages=()
unpack() { # $1 aar file, $2 where its classes go
  local d="$t/aar/$(basename "$1" .aar)"
  mkdir -p "$d" && unzip -q -o "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2" && rm -rf "$2/META-INF"
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
}
for a in target/aars/*.aar; do unpack "$a" "$t/classes"; done
for a in target/test-aars/*.aar; do [ -e "$a" ] && unpack "$a" "$t/test-aar-classes"; done

extra=$(IFS=:; echo "${packages[*]}:com.dalvetix.emvideorecordersdk")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"

jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I "$jdk/include" -I "$jdk/include/linux" \
  -o "$t/native/libemudhracredentialslibrary.so" stubs/native/emudhracredentialslibrary.c
