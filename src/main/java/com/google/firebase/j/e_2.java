package com.google.firebase.j;

/** Describes the bundled Kotlin runtime, or returns null when Kotlin classes are missing. */
public final class e_2 {

  public static String a() {
    // Catching the error lets callers run without Kotlin on the classpath.
    try {
      return kotlin.g_2.m.toString();
    } catch (NoClassDefFoundError e) {
      // Kotlin not detected.
    }
    return null;
  }
}
