#!/usr/bin/env bash
# Starts the app the way its host (Robolectric) does, with the backend stand-in running: the
# Application and the launcher, a login with the seed's first account, then the main tabs.
# Each screen reached is saved as target/screens/<Activity>.png.
#   bash tools/start.sh [screen]   screen: an activity class or an ARouter path to open after login
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -ntp -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.screen="${1:-}" \
  -DtrimStackTrace=false -Dsurefire.useFile=false
grep -h '^screen: ' target/surefire-reports/com.calrovel.live.AppStart-output.txt 2>/dev/null || ls target/screens
