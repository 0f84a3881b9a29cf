#!/usr/bin/env bash
# Unpacks the AARs copied by maven-dependency-plugin, puts their classes on the class path
# (target/classes), links all res/ with Debian's aapt against framework-res.apk (API 29),
# writes R.java for the app and every library package, and Robolectric's test_config.properties.
set -euo pipefail
BASE=${1:-$(pwd)}
T="$BASE/target"
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r" "$T/res-apk"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/res-apk/assets" "$T/classes" "$T/test-classes/com/android/tools"
resargs=(); pkgs=()
for aar in "$T"/aars/*.aar; do
  n=$(basename "$aar" .aar); d="$T/aar-x/$n"
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d "$T/classes"; done
  # library assets (e.g. libphonenumber-android's metadata) are merged into the resource APK
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/res-apk/assets/"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 compatibility fixes for resources compiled for aapt2
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
      s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
      s{<id name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
      s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
      s{<attr name="(android:[^"]+)" format="[^"]*"}{<attr name="$1"}g;
    ' {} +
    # aapt2 allows forward references @id/x in layouts; aapt v1 needs @+id/x
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
    resargs+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# Minimal jetifier: AAR classes still compiled against the old support library (Picasso 2.71828 uses
# android.support.media.ExifInterface and android.support.annotation.*) get those class names
# rewritten in their constant pools to the androidx classes, as Gradle's Jetifier does
# (extend the grep pattern and @map together for other support classes).
{ grep -rlE --include='*.class' 'android/support/(media/ExifInterface|annotation/)' "$T/classes" || true; } | perl -e '
  my @map = ([qr{android/support/media/ExifInterface}, "androidx/exifinterface/media/ExifInterface"],
             [qr{android/support/annotation/}, "androidx/annotation/"]);
  my %size = (3=>5, 4=>5, 5=>9, 6=>9, 7=>3, 8=>3, 9=>5, 10=>5, 11=>5, 12=>5, 15=>4, 16=>3, 17=>5, 18=>5, 19=>3, 20=>3);
  while (my $f = <STDIN>) {
    chomp $f; open my $in, "<:raw", $f or die; my $b = do { local $/; <$in> }; close $in;
    my $n = unpack("n", substr($b, 8, 2)); my ($p, $out) = (10, substr($b, 0, 10));
    for (my $i = 1; $i < $n; $i++) {
      my $t = ord(substr($b, $p, 1));
      if ($t == 1) {
        my $l = unpack("n", substr($b, $p + 1, 2)); my $s = substr($b, $p + 3, $l);
        $s =~ s/$_->[0]/$_->[1]/g for @map;
        $out .= "\x01" . pack("n", length $s) . $s; $p += 3 + $l;
      } else {
        my $z = $size{$t} or die "$f: constant tag $t\n";
        $out .= substr($b, $p, $z); $p += $z; $i++ if $t == 5 || $t == 6;
      }
    }
    open my $o, ">:raw", $f or die; print $o $out, substr($b, $p); close $o;
  }'
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${resargs[@]}" \
  -A "$T/res-apk/assets" -I "$FW" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/res-apk/resources.ap_"
# merged manifest (app manifest is enough for Robolectric)
cp "$BASE/src/main/AndroidManifest.xml" "$T/res-apk/AndroidManifest.xml"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$T/res-apk/AndroidManifest.xml
android_resource_apk=$T/res-apk/resources.ap_
android_custom_package=com.lantetro.expo
EOP
