# Unpack AARs (classes into target/classes), build R.java + resources.ap_ with aapt, write Robolectric test_config.
set -e;cd "$(dirname "$0")/..";T=$PWD/target;S=;P=com.xq.qyad
mkdir -p $T/x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for a in $T/aar/*.aar;do d=$T/x/${a##*/};rm -rf $d;unzip -qo $a -d $d
for j in $d/classes.jar $d/libs/*.jar;do [ -f $j ]&&unzip -qo $j -d $T/classes;done
P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml|cut -c10-)
[ -d $d/res ]&&find $d/res -name '*.xml' -exec sed -i 's/<id /<item type="id" /;s/<\/id>/<\/item>/' {} +&&S="$S -S $d/res";done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res$S -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages $P -F $T/resources.ap_
printf "android_merged_manifest=$PWD/src/main/AndroidManifest.xml\nandroid_resource_apk=$T/resources.ap_\nandroid_custom_package=com.nnjj.qmhj\n">$T/test-classes/com/android/tools/test_config.properties
