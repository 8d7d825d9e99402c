#!/usr/bin/env bash
# Run by the pom in generate-sources: unpacks the aars that copy-dependencies put in target/aars (their
# classes go into target/classes), then makes R and target/resources.ap_ with Debian's aapt.
set -e
t=target
mkdir -p $t/classes $t/generated-sources/r
res=""
pkgs=""
for a in $t/aars/*/*.aar; do
    d=$t/unpacked/$(basename "$a" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'; fi
    for j in "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes -x 'META-INF/*'; fi
    done
    if [ -d "$d/res" ]; then
        # aapt v1 rejects some values written for aapt2
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
        res="$res -S $d/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res \
    -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "${pkgs#:}"
