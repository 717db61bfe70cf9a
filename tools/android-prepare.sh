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
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --custom-package com.app \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/r" \
  -F "$T/app-resources.ap_"
echo "android-prepare: $(ls "$T"/aar/*.aar | wc -l) AARs, R for com.app${extra:+:$extra}"
