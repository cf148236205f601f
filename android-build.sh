#!/usr/bin/env bash
# Android steps of the Maven build, run by maven-antrun-plugin in generate-sources (see pom.xml):
# unpacks the AAR dependencies (copied to target/aar-files), puts their classes on the class path,
# relocates old support-library references to androidx, runs Debian's aapt for R and the
# resources APK, and writes the config Robolectric reads.
# $1: the antrun plugin class path (it holds jarjar).
set -euo pipefail
target=target
aars=$target/aar
gen=$target/generated-sources/r
rm -rf "$aars" "$gen"
mkdir -p "$aars" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

cat > "$target/jetify.rules" <<'EOF'
rule android.support.v7.widget.RecyclerView** androidx.recyclerview.widget.RecyclerView@1
rule android.support.v4.view.GestureDetectorCompat** androidx.core.view.GestureDetectorCompat@1
rule android.support.annotation.** androidx.annotation.@1
EOF

res_args=()
packages=()
while IFS= read -r aar; do
    rel=${aar#"$target/aar-files/"}
    version_dir=$(dirname "$rel")
    name=$(dirname "$version_dir" | tr / .)-$(basename "$version_dir")
    dir=$aars/$name
    unzip -q -o "$aar" -d "$dir"
    # aapt v1 does not know three newer spellings in these resources.
    if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
        find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
        [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
    jars=("$dir/classes.jar")
    [ -d "$dir/libs" ] && jars+=("$dir"/libs/*.jar)
    for jar in "${jars[@]}"; do
        [ -f "$jar" ] || continue
        if [ "$(unzip -p "$jar" '*.class' | grep -ac 'android/support/v')" != 0 ]; then
            java -cp "$1" org.pantsbuild.jarjar.Main process "$target/jetify.rules" "$jar" "$jar.jetified"
            jar=$jar.jetified
        fi
        unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
done < <(find "$target/aar-files" -name '*.aar' | sort)

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"

base=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$base/$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=net.talvoto.pupilpad.ifs
EOF
