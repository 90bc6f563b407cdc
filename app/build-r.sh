# Makes R for the app and every library (Debian's aapt 1) and tells Robolectric where the resources are.
set -e
S=""; P=""
for d in ../android-libs/target/aar/*/; do
  [ -d "$d/res" ] || continue
  S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
A=""; [ ! -d ../src/main/assets ] || A="-A ../src/main/assets"
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages ${P#:}:com.umeng.umzid
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.dalreren.biuwallpapers
P
