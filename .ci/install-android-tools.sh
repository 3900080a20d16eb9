#!/usr/bin/env bash
# Debian's aapt (v1) + the Android 10 framework resources it links against; unzip unpacks the AARs.
set -euo pipefail
if command -v aapt >/dev/null && command -v unzip >/dev/null \
   && [ -f /usr/share/android-framework-res/framework-res.apk ]; then
  exit 0
fi
SUDO=""; [ "$(id -u)" -ne 0 ] && SUDO=sudo
$SUDO apt-get update -q
DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q --no-install-recommends aapt android-framework-res unzip
