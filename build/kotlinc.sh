#!/usr/bin/env bash
# Runs java with the given arguments (the Kotlin compiler's command line) when the source folders, the last three
# arguments, hold a Kotlin file (the compiler refuses to run on Java sources alone), then copies what it wrote (the
# folder after -d) into the classes folder given first; the compiler can't resolve nested library classes that lie
# in its own output folder.
classes=$1; shift
if find "${@: -3}" -name '*.kt' 2>/dev/null | grep -q .; then
	args=("$@"); out=
	for ((i = 0; i < ${#args[@]}; i++)); do [ "${args[i]}" = -d ] && out=${args[i+1]}; done
	rm -rf "$out"
	java "$@" || exit 1
	cp -r "$out"/. "$classes"/
fi
