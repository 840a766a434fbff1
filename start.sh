#!/usr/bin/env bash
# The README's start command: builds the app, then runs the service stand-in and MainActivity
# under Robolectric (Start), which reads commands from standard input.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
# AARs on a plain java class path hide the native runtime's fonts; their classes are in target/classes.
classpath=$(tr ':' '\n' < target/classpath.txt | grep -v '\.aar$' | paste -sd:)
exec java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$classpath" \
  org.junit.runner.JUnitCore com.ralroza.customer.Start
