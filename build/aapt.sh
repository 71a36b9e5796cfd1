#!/usr/bin/env bash
# Unpacks the aar libraries and makes R and the resource apk with Debian's aapt (run by Maven).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk
res=() packages=()
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/aar"
for aar in "$t"/aars/main/*.aar "$t"/aars/test/*.aar; do
  dir="$t/aar/$(basename "$aar" .aar)"
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  # the classes of every aar, Robolectric's too, go on the compile and the test classpath
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$t/classes" -x 'META-INF/*'
  done
  [[ "$aar" == */main/* ]] || continue
  if [ -d "$dir/res" ]; then
    # aapt 1 rejects the <id name="..."/> shorthand
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

# framework-res.apk is API 29: a tiny apk for package "android" adds attr lStar (API 31) for core.
lstar="$t/lstar"
mkdir -p "$lstar/res/values"
echo '<manifest package="android"/>' > "$lstar/AndroidManifest.xml"
cat > "$lstar/res/values/public.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$lstar/AndroidManifest.xml" -S "$lstar/res" -F "$t/lstar.apk"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$framework" -I "$t/lstar.apk" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
