#!/usr/bin/env bash
# Called by Maven (antrun). Unpacks the aars that maven-dependency-plugin copied, puts their
# classes on the compile/test classpath and runs Debian's aapt over the app's and the aars'
# resources to make the R classes and target/resources.ap_.
#   aapt.sh TARGET FRAMEWORK_APK R_PACKAGES   (generate-sources)
#   aapt.sh TARGET test                       (generate-test-sources)
set -euo pipefail
target=$1

unpack() { # $1 folder of .aar files, $2 classes folder
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
            rm -rf "$dir"; mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -e "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class'
            done
            if [ -d "$dir/res" ]; then
                # aapt v1 knows neither <id name=> nor the API 31 attribute android:lStar
                find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
                    -e 's/<id name=/<item type="id" name=/g' \
                    -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' \
                    -e 's#<item name="android:lStar">#<item name="android_lStar">#g' \
                    -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"/>#<attr name="\1"/>#g'
                # aapt v1 wants an id declared before an @id/ reference to it in a layout
                find "$dir/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
            fi
        fi
    done
}

if [ "${2:-}" = test ]; then
    unpack "$target/test-aars" "$target/test-classes"
    exit 0
fi

framework=$2
packages=$3
base=$(cd "$(dirname "$0")/.." && pwd)
unpack "$target/aars" "$target/classes"

# every R package the built sources name: imports of X.R, X.R.type.name, and R used in its own package
found=$( { grep -rhoE '^import +([A-Za-z0-9_]+\.)+R\b' "$base/src/main/java" "$base/stubs" 2>/dev/null \
             | sed -E 's/^import +//; s/\.R$//'
           grep -rhoE '\b([a-z][A-Za-z0-9_]*\.)+R\.(id|layout|string|drawable|color|dimen|style|styleable|attr|array|anim|mipmap|raw|xml|integer|bool|font|plurals|menu|animator|interpolator|transition)\b' \
                "$base/src/main/java" "$base/stubs" 2>/dev/null | sed -E 's/\.R\.[a-z]+$//'
           grep -rlE '(^|[^.A-Za-z0-9_])R\.(id|layout|string|drawable|color|dimen|style|styleable|attr|array|anim|mipmap|raw|xml|integer|bool|font|plurals|menu)\.' \
                "$base/src/main/java" "$base/stubs" 2>/dev/null | xargs -r grep -LE '^import +([A-Za-z0-9_]+\.)+R\b' \
             | xargs -r grep -hoE '^package +[A-Za-z0-9_.]+' | sed -E 's/^package +//'
         } | sort -u)
for pkg in $found; do
    [ "$pkg" = android ] && continue   # android.R is the framework's
    [ -f "$base/src/main/java/${pkg//.//}/R.java" ] && continue
    case ":$packages:" in *":$pkg:"*) ;; *) packages="$packages:$pkg" ;; esac
done

res_args=()
for dir in "$target"/aars/*/; do
    [ -f "$dir/AndroidManifest.xml" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        # a package whose R.java is in the sources keeps that R (its ids pinned in public.xml)
        if [ -n "$pkg" ] && [ ! -f "$base/src/main/java/${pkg//.//}/R.java" ]; then
            case ":$packages:" in *":$pkg:"*) ;; *) packages="$packages:$pkg" ;; esac
        elif [ -n "$pkg" ]; then
            # an R made by an earlier run before that R.java came into the sources would be a second copy
            rm -f "$target/generated-sources/aapt/${pkg//.//}/R.java"
        fi
    fi
done

# R classes of an earlier run go: a package whose R.java is now in src/main must not get a second
rm -rf "$target/generated-sources/aapt"
mkdir -p "$target/generated-sources/aapt"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    "${assets[@]}" \
    -I "$framework" \
    -J "$target/generated-sources/aapt" \
    --extra-packages "$packages" \
    -F "$target/resources.ap_"
