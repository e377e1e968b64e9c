#!/bin/sh
# Builds the anti-spam stand-in (stubs/native/anti_spam.c) into target/native/libanti_spam.so with gcc.
set -e
cd "$(dirname "$0")/.."
[ -n "$JAVA_HOME" ] && [ -f "$JAVA_HOME/include/jni.h" ] || JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/native
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o target/native/libanti_spam.so stubs/native/anti_spam.c
