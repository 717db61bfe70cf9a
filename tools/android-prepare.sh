#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has copied
# every AAR dependency to target/aar/<groupId>.<artifactId>-<version>.aar. It
#  1. unzips each AAR to target/aar/<name>/ and its classes.jar (and libs/*.jar) into target/classes,
#     where javac and surefire find them (Maven puts no AAR on a class path);
#  2. runs Debian's aapt over src/main/res plus every AAR's res/: R.java for com.app and for each
#     library package whose classes use its own R go to target/generated-sources/r, and the compiled
#     resources (resources.arsc, binary XML, manifest) to target/app-resources.ap_ for Robolectric.
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
cd "${1:-.}"
T=target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool not found: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p "$T/classes" "$T/generated-sources/r"

res_args=() pkgs=()
for aar in "$T"/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res_args+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # an R class is needed only for a library whose classes refer to <pkg>.R
  # (grep -c, not -q: with pipefail, -q's early exit fails the pipe)
  uses=$(unzip -p "$d/classes.jar" 2>/dev/null | grep -ac "${pkg//.//}/R\\\$" || true)
  if [ "${uses:-0}" -gt 0 ]; then pkgs+=("$pkg"); fi
done

rm -f "$T/classes/META-INF/MANIFEST.MF"

# The app was written against the public SDK (API 28), where Context has no getUser() (hidden there) and
# no getDeviceId() (API 34); android-all has both, and they clash with BCApplication's own getUser() and
# getDeviceId(). For javac only, copies of Context and ContextWrapper with those two names changed go
# first on the class path (target/classes); the build deletes them again after compiling (pom).
M2=${2:-$HOME/.m2/repository}
ALL="$M2/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar"
unzip -qo "$ALL" android/content/Context.class android/content/ContextWrapper.class -d "$T/classes"
python3 - "$T/classes/android/content" <<'PY'
import sys
for name in ('Context.class', 'ContextWrapper.class'):
    path = sys.argv[1] + '/' + name
    data = open(path, 'rb').read()
    # the constant-pool entries (tag 1, u2 length, bytes) of exactly these names, renamed at the same length
    data = data.replace(b'\x01\x00\x07getUser', b'\x01\x00\x07getUse_').replace(b'\x01\x00\x0bgetDeviceId', b'\x01\x00\x0bgetDeviceI_')
    open(path, 'wb').write(data)
PY
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --custom-package com.app \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -A src/main/assets \
  -I "$FRAMEWORK_RES" \
  ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/r" \
  -F "$T/app-resources.ap_"
echo "android-prepare: $(ls "$T"/aar/*.aar | wc -l) AARs, R for com.app${extra:+:$extra}"
