#!/usr/bin/env bash
# Starts the app the way its users run it, under Robolectric (see README): builds it, then runs
# host/HostConsole, which starts the stub server and reads commands from standard input.
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt < /dev/null
console=host.HostConsole
[ "$(uname -m)" = x86_64 ] && console=host.HostConsoleNative
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" org.junit.runner.JUnitCore "$console"
