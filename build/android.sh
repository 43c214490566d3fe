#!/bin/bash
# Takes the AARs that maven-dependency-plugin copied into <target>/aar: their classes go into
# <target>/classes, their resources into one aapt run that writes R (for the app package and
# every other package the code or an AAR names) and the resource apk Robolectric loads.
# usage: android.sh <target dir> <framework-res.apk> <extra R packages, colon separated>
set -e
target=$1; framework=$2; extra=$3
work=$target/aar-unpacked
rm -rf "$work"; mkdir -p "$work" "$target/classes" "$target/generated-sources/r"
res_args=(); packages=$extra
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=$work/$name
  mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 rejects a second full definition of an attr and <id name=".."/>
    find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
      BEGIN { our %seen; }
      s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;'
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages=$packages:$pkg
done
# keep the first full definition of each attr across all AARs; later ones become references
perl -e '
  my %seen;
  for my $f (@ARGV) {
    local $/; open my $in, "<", $f or next; my $t = <$in>; close $in;
    my $n = $t;
    $n =~ s{<attr(\s[^>]*?\bname="([^"]+)"[^>]*?)(?<!/)>(.*?)</attr>}{
      $seen{$2}++ ? "<attr name=\"$2\"/>" : "<attr$1>$3</attr>"
    }gse;
    if ($n ne $t) { open my $out, ">", $f; print $out $n; close $out; }
  }' $(for s in "${res_args[@]}"; do [ "$s" != -S ] && find "$s" -path '*/values*/*.xml'; done)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I "$framework" -J "$target/generated-sources/r" \
  --extra-packages "${packages#:}" -F "$target/resources.ap_"
