#!/usr/bin/env bash
# Run by Maven (maven-antrun-plugin, phase process-sources), after maven-dependency-plugin copied
# the AAR dependencies to target/aars (compile+runtime scope) and target/test-aars (all scopes).
# Uses Debian's aapt (v1) and framework-res.apk (API 29), and Kotlin 1.7's compiler with the
# kotlin-android-extensions plugin (synthetic view properties). Steps:
#  1. unzip each AAR; its classes.jar (+ libs/*.jar) go to target/classes (test-only AARs:
#     target/test-classes), so javac, kotlinc and surefire see them;
#  2. aapt over src/main/res + every AAR's res/: R.java for the app package, for $R_EXTRA and for
#     every AAR package (one id set, same values everywhere), and the binary resource APK;
#  3. javac the R classes into target/classes;
#  4. com/android/tools/test_config.properties for Robolectric's binary resources mode;
#  5. kotlinc, then javac: the sources of src/main/java and stubs/, less the first-commit files
#     that tools/left-out.txt names (not yet in the build), into target/classes.
# Environment (set by pom.xml): BASE OUT JAVA_BIN R_EXTRA COMPILE_CP KOTLINC_CP AE_JAR
set -euo pipefail
fw=/usr/share/android-framework-res/framework-res.apk
if [ ! -f "$fw" ] || ! command -v aapt >/dev/null || ! command -v zip >/dev/null; then
  echo "android-build.sh: run 'apt-get install -y aapt android-framework-res zip' first" >&2; exit 1
fi
classes=$OUT/classes gen=$OUT/generated-sources/r
mkdir -p "$classes" "$gen" "$OUT/test-classes/com/android/tools" "$OUT/kotlinc"
manifest=$BASE/src/main/AndroidManifest.xml
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)

# 1. AARs
unpack() { # <aar> -> its folder, with the values that aapt v1 can't read rewritten
  local d=${1%.aar}
  if [ ! -d "$d" ]; then
    unzip -qo "$1" -d "$d"
    # aapt2-only forms in AndroidX res: <id name=".."/>; a format on a reference to an android:
    # attr (aapt v1 takes it for a redefinition); a forward reference @id/x in a layout
    find "$d" -path '*/res/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    find "$d" -path '*/res/values*/*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
      -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
}
res=(-S "$BASE/src/main/res")   # the app's res first: it wins over the libraries' on conflicts
pkgs=$R_EXTRA
for aar in "$OUT"/aars/*.aar; do
  d=${aar%.aar}
  unpack "$aar" "$classes"
  case ${aar##*/} in com.android.support.*) continue ;; esac   # pre-AndroidX: classes only
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
for aar in "$OUT"/test-aars/*.aar; do   # test-only AARs (androidx.test:monitor...): classes only
  if [ ! -e "$OUT/aars/${aar##*/}" ]; then unpack "$aar" "$OUT/test-classes"; fi
done

# 2. R.java + resource APK
assets=()
if [ -d "$BASE/src/main/assets" ]; then assets=(-A "$BASE/src/main/assets"); fi
aapt package -f -m --auto-add-overlay -M "$manifest" "${res[@]}" "${assets[@]}" -I "$fw" \
  -J "$gen" --extra-packages "$pkgs" -F "$OUT/resources.ap_"

# 3. R classes
find "$gen" -name R.java > "$OUT/r-sources.txt"
"$JAVA_BIN/javac" -nowarn -encoding UTF-8 --release 8 -d "$classes" @"$OUT/r-sources.txt"

# 4. Robolectric (4.18.1 reads these three keys)
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$OUT/resources.ap_
android_custom_package=$app_pkg
PROPS

# 5. Sources: src/main/java and stubs/, less those tools/left-out.txt names (paths under
# src/main/java; '#' starts a comment). This one list keeps them from kotlinc and javac alike.
awk '!/^[[:space:]]*#/ && NF {print "src/main/java/" $1}' "$BASE/tools/left-out.txt" | sort -u > "$OUT/left-out.txt"
(cd "$BASE" && find src/main/java stubs -type f \( -name '*.kt' -o -name '*.java' \) | sort) \
  | comm -23 - "$OUT/left-out.txt" | sed "s|^|$BASE/|" > "$OUT/sources.txt"
grep '\.java$' "$OUT/sources.txt" > "$OUT/java-sources.txt" || true

# Kotlin (android-all carries android.annotation.Nullable, which the SDK stubs do not: kotlinc
# ignores it, so findViewById and the like stay platform types as in an Android build). Its
# class path is Maven's compile class path, less the .aar files themselves (Maven does list
# them; no use to kotlinc) and with android-all 15 replaced by a copy without its
# META-INF/*.kotlin_module files: they are Kotlin 1.9 metadata, which Kotlin 1.7 rejects (and
# crashes on with -Xskip-metadata-version-check).
kcp=$classes jcp=$classes
IFS=: read -ra entries <<< "$COMPILE_CP"
for e in "${entries[@]}"; do
  case $e in
    *.aar|"$classes") continue ;;
    */android-all-*.jar)
      jcp=$jcp:$e
      s=$OUT/kotlinc/${e##*/}
      if [ ! -f "$s" ]; then cp "$e" "$s.tmp" && zip -qd "$s.tmp" 'META-INF/*.kotlin_module' && mv "$s.tmp" "$s"; fi
      e=$s ;;
    *) jcp=$jcp:$e ;;
  esac
  kcp=$kcp:$e
done
# kotlinc must not write into a folder on its class path (it then fails to resolve nested classes
# from it, e.g. AppCompatActivity's supertypes): compile to kotlin-classes, then copy.
rm -rf "$OUT/kotlin-classes"
mapfile -t srcs < "$OUT/sources.txt"
"$JAVA_BIN/java" -cp "$KOTLINC_CP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -d "$OUT/kotlin-classes" -classpath "$kcp" -no-stdlib -no-reflect -jvm-target 1.8 -nowarn -Xnullability-annotations=@android.annotation:ignore \
  -Xplugin="$AE_JAR" \
  -P "plugin:org.jetbrains.kotlin.android:package=$app_pkg" \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$BASE/src/main/res" \
  "${srcs[@]}"
cp -r "$OUT/kotlin-classes/." "$classes/"

# Java, against the Kotlin classes (maven-compiler-plugin compiles only the tests)
if [ -s "$OUT/java-sources.txt" ]; then
  "$JAVA_BIN/javac" -nowarn -encoding UTF-8 --release 8 -proc:none -d "$classes" -cp "$jcp" @"$OUT/java-sources.txt"
fi
