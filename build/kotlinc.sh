#!/usr/bin/env bash
# Runs java with the given arguments (the Kotlin compiler's command line) when the source folders, the last three
# arguments, hold a Kotlin file (the compiler refuses to run on Java sources alone), then copies what it wrote (the
# folder after -d) into the classes folder given first; the compiler can't resolve nested library classes that lie
# in its own output folder. With all=true (the all-files build) a Kotlin failure doesn't stop the build, so that javac
# counts its errors too.
all=$1; classes=$2; shift 2
if find "${@: -3}" -name '*.kt' 2>/dev/null | grep -q .; then
	args=("$@"); out=
	for ((i = 0; i < ${#args[@]}; i++)); do [ "${args[i]}" = -d ] && out=${args[i+1]}; done
	rm -rf "$out"
	java "$@" || [ "$all" = true ] || exit 1
	if [ -d "$out" ]; then cp -r "$out"/. "$classes"/; fi
fi
