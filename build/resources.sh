#!/usr/bin/env bash
# Unpacks every AAR that Maven copied to target/aar (SmartRefreshLayout first rewritten to AndroidX by
# build/Jetify.java): its classes go to target/classes, its res/ and
# its package join one aapt call that links them with src/main/res and writes R into every package
# the sources import R from.
set -euo pipefail
T=target
mkdir -p "$T/classes" "$T/aar-x" "$T/generated-sources/r"
res_args=(); pkgs="cn.com.valsavel:cn.com.res:cn.com.app:cn.com.app.res:cn.com.library:cn.com.valsavel.res:cn.com.resource:cn.com.common"
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar); dir="$T/aar-x/$name"
  if [ ! -d "$dir" ]; then
    case "$name" in refresh-*) java -cp "$T/jetifier/*" build/Jetify.java "$aar" ;; esac
    mkdir -p "$dir" && (cd "$dir" && jar xf "../../../$aar")
    [ -f "$dir/classes.jar" ] && (cd "$T/classes" && jar xf "../aar-x/$name/classes.jar" && rm -rf META-INF)
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res \
  "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" --extra-packages "$pkgs"
