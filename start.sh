#!/bin/sh
# Starts the app as Android does, under Robolectric: the manifest's Application, then its launcher
# activity (src/test/java/start/StartApp.java). Prints the texts on the screen and writes
# target/screenshots/start.png. Exits non-zero when the app can't start.
cd "$(dirname "$0")" || exit 1
exec mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
