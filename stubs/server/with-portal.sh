#!/usr/bin/env bash
# Runs a command with the portal stand-in (portal.py) up on 127.0.0.1:443, then stops it.
# Usage: stubs/server/with-portal.sh mvn -B test
here=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$here/../.." && pwd)
mkdir -p "$root/target/portal"
python3 "$here/portal.py" "$root/target/portal" > "$root/target/portal/server.log" 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null' EXIT
for _ in $(seq 1 100); do
  grep -q listening "$root/target/portal/server.log" 2>/dev/null && break
  kill -0 $pid 2>/dev/null || { cat "$root/target/portal/server.log"; exit 1; }
  sleep 0.1
done
"$@"
