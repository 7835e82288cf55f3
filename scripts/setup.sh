#!/usr/bin/env bash
# Installs what the build and the tests need on a new machine (run as root): Debian's aapt and
# framework resources, openssl for the stand-in server's certificate, and ping at the path that
# incomplete.isOnline() runs.
set -e
if ! command -v aapt >/dev/null || ! command -v ping >/dev/null || ! command -v openssl >/dev/null \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  apt-get install -y -qq aapt android-framework-res iputils-ping openssl
fi
mkdir -p /system/bin
ln -sf "$(command -v ping)" /system/bin/ping
