#!/usr/bin/env bash
# The start: builds and starts the stand-in game server (stubs/server) on 127.0.0.1:8091 and :8000,
# then the app under Robolectric (src/test/java/dm/app/kkw30/Launch.java), which writes
# target/screen.png. With the argument "speedtest" it runs view.ServerSpeedTest instead of the app.
# Both read stubs/hosts, which maps the lines' host names to this machine.
set -e
cd "$(dirname "$0")"
mvn -B -q -f stubs/server/pom.xml package
mvn -B -q -f stubs/server/pom.xml exec:java &
server=$!
trap 'kill $server' EXIT
until (echo > /dev/tcp/127.0.0.1/8091) 2>/dev/null; do sleep 1; done
hosts=-Djdk.net.hosts.file=stubs/hosts
if [ "$1" = speedtest ]; then
    mvn -B -q compile exec:exec -Dexec.executable=java \
        -Dexec.args="$hosts -cp %classpath dm.app.kkw30.view.ServerSpeedTest"
else
    mvn -B test -Dtest=Launch -Dlaunch.seconds="${LAUNCH_SECONDS:-20}" -DextraArgLine="$hosts"
fi
