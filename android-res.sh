#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies put every AAR in target/aars.
# AAR classes -> target/classes; aapt links app + AAR res -> R classes (app + every library package) and
# target/resources.ap_; writes the Robolectric build-system config com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aar" "$T/r-src"; mkdir -p "$T/aar/ids/res/values" "$T/r-src" "$T/classes" "$T/test-classes/com/android/tools"
dirs=(src/main/res); pkgs=(); assets=(); [ -d src/main/assets ] && assets+=(-A src/main/assets)
for aar in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    dirs+=("$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# aapt 1 rejects aapt2-only syntax in AAR values: <id name=..>, format= on android: attrs
find "${dirs[@]:1}" -path '*/values*' -name '*.xml' -exec sed -i -E -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' \
  -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
# ... and forward references (@id/x before @+id/x): declare every @+id up front
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_]+' "${dirs[@]}" | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'; echo '</resources>'; } \
  > "$T/aar/ids/res/values/ids.xml"
args=(); for r in "${dirs[@]}" "$T/aar/ids/res"; do args+=(-S "$r"); done
aapt package -f -m --auto-add-overlay --min-sdk-version 21 -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/r-src" -F "$T/resources.ap_"
javac -nowarn -d "$T/classes" $(find "$T/r-src" -name R.java)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.obraren.callshow
PROPS
