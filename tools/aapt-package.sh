#!/usr/bin/env bash
# Resource step of the Maven build (run by exec-maven-plugin in generate-sources, cwd = project dir).
#  1. unpacks every AAR listed (in Maven's order) in target/aar/{main,test}.classpath
#  2. runs Debian's aapt over the app's res/ plus every AAR's res/ (app first = highest priority),
#     generating R.java for the app package and for every library package (--extra-packages)
#     and the binary resource APK target/app-resources.apk
#  3. extracts each AAR's classes.jar (and libs/*.jar) into target/classes (main AARs)
#     or target/test-classes (test-only AARs), so Maven's own class paths carry them
#  4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
#  5. writes BuildConfig.java from the pom's properties (args 2..5), as Gradle's buildConfigField
set -euo pipefail

mkdir -p "${1:-target}"
T=$(cd "${1:-target}" && pwd)   # absolute build dir
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml   # must carry package="..."
RES=src/main/res
ASSETS=src/main/assets

command -v "$AAPT" >/dev/null || { echo "aapt-package: '$AAPT' not found; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "aapt-package: $FRAMEWORK_RES missing; run: apt-get install -y android-framework-res" >&2; exit 1; }

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
[ -n "$APP_PKG" ] || { echo "aapt-package: $MANIFEST needs package=\"...\" (aapt v1 takes the package from it)" >&2; exit 1; }

# Gradle-style placeholders are not aapt's business: substitute ${applicationId} into a copy
sed "s/\${applicationId}/$APP_PKG/g" "$MANIFEST" > "$T/AndroidManifest.xml"
MANIFEST="$T/AndroidManifest.xml"

extract() { # extract <zip> <dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# list <file>: one AAR path per line, in Maven's class path order
list() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }

mapfile -t MAIN_AARS < <(list "$T/aar/main.classpath")
mapfile -t ALL_AARS < <(list "$T/aar/test.classpath")

res_args=(-S "$RES")
pkgs=()
unpack_to_classes() { # unpack_to_classes <aar> <classes-dir>; prints the unpacked dir
  local aar=$1 out=$2 dir
  dir="$T/aar/$(basename "$aar" .aar)"
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; extract "$aar" "$dir"
    # aapt2-era AARs write <id name="x"/>; aapt (v1) only knows <item type="id" name="x"/>
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec \
        sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$dir/.unpacked"
  fi
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && extract "$j" "$out"
  done
  rm -f "$out/META-INF/MANIFEST.MF"
  echo "$dir"
}

for aar in "${MAIN_AARS[@]}"; do
  dir=$(unpack_to_classes "$aar" "$T/classes")
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
done

# test-only AARs (e.g. androidx.test:monitor brought by Robolectric): classes only
for aar in "${ALL_AARS[@]}"; do
  case " ${MAIN_AARS[*]} " in *" $aar "*) continue;; esac
  unpack_to_classes "$aar" "$T/test-classes" >/dev/null
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
npkgs=$(printf '%s\n' "${pkgs[@]}" | sort -u | wc -l)
asset_args=(); [ -d "$ASSETS" ] && asset_args=(-A "$ASSETS")

mkdir -p "$T/generated-sources/r"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$T/app-resources.apk"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/app-resources.apk
android_custom_package=$APP_PKG
PROPS
echo "aapt-package: $((${#res_args[@]} / 2)) res folders, R for $APP_PKG + $npkgs library packages"

# BuildConfig: the settings the pom passes on (app-list base URL, auto-eraser API URL, key, secret)
BC_DIR="$T/generated-sources/r/$(echo "$APP_PKG" | tr . /)"
mkdir -p "$BC_DIR"
cat > "$BC_DIR/BuildConfig.java" <<JAVA
package $APP_PKG;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "$APP_PKG";
    public static final String AppListUrl = "${2:-}";
    public static final String ApiUrl = "${3:-}";
    public static final String ApiKey = "${4:-}";
    public static final String ApiSecret = "${5:-}";
}
JAVA
