#!/usr/bin/env bash
# Prepares the build (run by Maven at generate-sources): unpacks the AARs onto the class path, makes R.java and the
# resource apk with Debian's aapt, and links the sources not named in build/left-out.txt into target/app-src.
# Arguments: true to link every source file, the list ignored; the build folder (target by default).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${2:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. AARs: classes into target/classes (on every class path), res/ kept for aapt
if [ "$(ls $T/aar)" != "$(cat $T/aar-x/.done 2>/dev/null)" ]; then
	rm -rf $T/aar-x; mkdir -p $T/aar-x $T/classes
	for a in $T/aar/*.aar; do
		d=$T/aar-x/$(basename "$a" .aar)
		unzip -qo "$a" -d "$d"
		for j in "$d"/classes.jar "$d"/libs/*.jar; do
			if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
		done
		if [ -d "$d/res" ]; then python3 build/aar-res.py "$d/res"; fi
	done
	ls $T/aar > $T/aar-x/.done
fi

# 2. resources: R.java for the app and each library package, and the resource apk Robolectric reads
res=(-S src/main/res)
pkgs=()
for d in $T/aar-x/*/; do
	# typekit's one attribute (font, a string) clashes with androidx.core's; the app uses its classes only
	case "$d" in *typekit*) continue ;; esac
	if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
	p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
	if [ -n "$p" ]; then pkgs+=("$p"); fi
done
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
	$( [ -d src/main/assets ] && echo -A src/main/assets ) -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
# android:lStar (API 31, 0x01010647) is not in that framework: put it back into ColorStateListItem, which androidx.core reads
python3 - $T/generated-sources/r <<'EOF2'
import glob, re, sys
for f in glob.glob(sys.argv[1] + '/**/R.java', recursive=True):
	s = open(f).read()
	m = re.search(r'ColorStateListItem = \{([^}]*)\}', s)
	if not m: continue
	ids = sorted([x.strip() for x in m.group(1).split(',')] + ['0x01010647'], key=lambda x: int(x, 16)); i = ids.index('0x01010647')
	s = re.sub(r'(ColorStateListItem_\w+ = )(\d+);', lambda n: n.group(1) + str(int(n.group(2)) + (int(n.group(2)) >= i)) + ';', s)
	s = s.replace(m.group(0), 'ColorStateListItem = {' + ', '.join(ids) + '}').replace('int ColorStateListItem_alpha', 'int ColorStateListItem_android_lStar = %d;\n\t\tpublic static final int ColorStateListItem_alpha' % i)
	open(f, 'w').write(s)
EOF2

# 3. sources
rm -rf $T/app-src; mkdir -p $T/app-src
left=$T/left-out.txt
if [ "${1:-false}" = true ]; then : > $left; else grep -v '^#' build/left-out.txt | sed '/^$/d' > $left || true; fi
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') > $T/sources.txt
{ grep -vxFf $left $T/sources.txt || true; } | while read -r f; do
	mkdir -p "$T/app-src/$(dirname "$f")"
	ln -s "$PWD/src/main/java/$f" "$T/app-src/$f"
done
