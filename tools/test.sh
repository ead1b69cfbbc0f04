#!/usr/bin/env bash
# Builds the app and runs its Robolectric tests from a clean checkout: Debian's aapt,
# framework-res, zip and unzip first (when missing), then Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
missing=()
for p in aapt android-framework-res zip unzip; do
  dpkg-query -W -f='${Status}' "$p" 2>/dev/null | grep -q 'install ok installed' || missing+=("$p")
done
if [ ${#missing[@]} -gt 0 ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq --no-install-recommends "${missing[@]}" >/dev/null
fi
# -ntp: no download progress; surefire's "Tests run:" summary stays in the output
mvn -B -ntp test "$@"
