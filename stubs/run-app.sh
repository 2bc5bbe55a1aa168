#!/bin/bash
# The start command: builds the app, starts the server stand-in and launches an activity under Robolectric
# (the manifest's launcher when none is named), then prints the texts the screen shows; the screenshot is saved
# as target/launch/screen.png. Usage: stubs/run-app.sh [ActivityClass|.activity.Name] [key=value|key:int=value ...]
set -euo pipefail
cd "$(dirname "$0")/.."
activity="${1:-}"
shift || true
extras=$(IFS='|'; echo "$*")
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
    -Dlaunch.activity="$activity" -Dlaunch.extras="$extras"
cat target/launch/screen.txt
echo "screenshot: target/launch/screen.png"
