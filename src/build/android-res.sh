#!/usr/bin/env bash
# Runs in generate-sources, after the dependency plugin copied the AARs to target/aar-files/{main,test}:
# unpacks them, puts their classes on the class paths, links the resources of the AARs, stubs/res and
# src/main/res with Debian's aapt2, and src/main/assets, into target/resources.ap_ with R.java for com.changfeng.fyjbox and
# every package that reads an R, and writes Robolectric's test_config.properties.
set -euo pipefail
BASE=$1; TARGET=$2; PKG=com.changfeng.fyjbox
AAPT2=${AAPT2:-aapt2}
COMPILED=$TARGET/aapt2-compiled; GEN=$TARGET/generated-sources/r
mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$COMPILED" "$GEN"

for kind in main test; do
  dest=$TARGET/classes; [ $kind = test ] && dest=$TARGET/test-classes
  for f in "$TARGET/aar-files/$kind"/*.aar; do
    [ -f "$f" ] || continue
    d=$TARGET/aars/$kind/$(basename "$f" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi; done
  done
done

# framework-res.apk is API 29; androidx.core declares android:lStar (API 31, id 0x01010647)
EXTRA=$TARGET/android-extra
mkdir -p "$EXTRA/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$EXTRA/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > "$EXTRA/res/values/public.xml"
"$AAPT2" compile --dir "$EXTRA/res" -o "$EXTRA/res.zip"
"$AAPT2" link -x -o "$EXTRA/android-extra.apk" --manifest "$EXTRA/AndroidManifest.xml" "$EXTRA/res.zip"

overlays=(); packages=(com.sobot.chat com.rich.oauth)
for aar in "$TARGET/aars/main"/*/; do
  if [ -s "$aar/R.txt" ]; then packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)"); fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    "$AAPT2" compile --dir "$aar/res" -o "$COMPILED/$(basename "$aar").zip"
    overlays+=(-R "$COMPILED/$(basename "$aar").zip")
  fi
done
"$AAPT2" compile --dir "$BASE/stubs/res" -o "$COMPILED/stubs.zip"
"$AAPT2" compile --dir "$BASE/src/main/res" -o "$COMPILED/app.zip"
"$AAPT2" link -o "$TARGET/resources.ap_" -I /usr/share/android-framework-res/framework-res.apk \
  -I "$EXTRA/android-extra.apk" --manifest "$BASE/src/main/AndroidManifest.xml" -A "$BASE/src/main/assets" --java "$GEN" \
  --custom-package $PKG --extra-packages "$(IFS=:; echo "${packages[*]}")" --auto-add-overlay --warn-manifest-validation \
  "${overlays[@]}" -R "$COMPILED/stubs.zip" -R "$COMPILED/app.zip"

CFG=$TARGET/generated-test-resources/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<END
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$PKG
END
