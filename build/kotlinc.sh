#!/usr/bin/env bash
# Runs java with the given arguments (the Kotlin compiler's command line) when the source folders, the last three
# arguments, hold a Kotlin file; the compiler refuses to run on Java sources alone.
if find "${@: -3}" -name '*.kt' 2>/dev/null | grep -q .; then
	exec java "$@"
fi
