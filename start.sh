#!/usr/bin/env bash
# Starts the app as its host does: the launcher activity under Robolectric, with the replacement
# server (stubs/). Native graphics, and so the screenshot, only where the pinned native runtime
# has a library (not on Linux Arm).
cd "$(dirname "$0")"
mode=LEGACY
case "$(uname -s)-$(uname -m)" in Linux-x86_64|Darwin-*) mode=NATIVE ;; esac
exec mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$mode "$@"
