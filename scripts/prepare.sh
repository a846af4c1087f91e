#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the support AARs onto the class paths,
# makes R and resources.ap_ with aapt, and builds the JNI libraries with gcc.
set -eu
target=$1; javahome=$2
cd "$(dirname "$0")/.."
for scope in main test; do
  classes=$target/classes; [ $scope = test ] && classes=$target/test-classes
  mkdir -p "$classes"
  for aar in "$target"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$classes"
    done
  done
done
aar=$target/aar/main
mkdir -p "$target/generated-sources/r" "$target/aapt"
aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.v7.appcompat:com.nhaarman.supertooltips \
  -M src/main/AndroidManifest.xml -S src/main/res -S "$aar/appcompat-v7/res" -S "$aar/library/res" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/aapt/resources.ap_"
mkdir -p "$target/native"
include="-I$javahome/include -I$javahome/include/linux"
[ -d "$javahome/include" ] || include="-I$javahome/../include -I$javahome/../include/linux"
for src in src/main/c/*.c stubs/c/*.c; do
  [ -e "$src" ] || continue
  gcc -shared -fPIC -O2 $include -o "$target/native/lib$(basename "${src%.c}").so" "$src" -lm
done
