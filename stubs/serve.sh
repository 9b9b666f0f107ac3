#!/bin/sh
# Stand-in for the chapter download server, which cannot be had: serves this folder's chapter
# files on loopback with python3's http.server. Point Tafseer_MyApp.serverUrl at
# http://127.0.0.1:PORT/ (PORT is the first argument, 8000 by default).
cd "$(dirname "$0")" && exec python3 -m http.server "${1:-8000}" --bind 127.0.0.1
