#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes
# (so javac and the tests see them), their res/ goes to aapt, which makes R for the program
# and for each AAR, and the resource apk that Robolectric reads through test_config.properties.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=() packages=()
for aar in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    out=classes   # the test-only AARs go to the test class path
    case $(basename "$aar") in monitor-*|tracing-*|espresso-*) out=test-classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/$out"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
  "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ralbera.RealTalkieUpdate
EOT
