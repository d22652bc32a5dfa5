/*
 * Stand-in for the unserved ML Kit face-mesh library (obfuscated internal type the app's
 * com/google/mlkit files use but do not hold). Written from those callers only: it has exactly the
 * members they use.
 */
package com.google.mlkit.zzmediapipe;

/** State check helper. */
public final class zzi {
  private zzi() {}

  /** Throws IllegalStateException with the given message when the state is false. */
  public static void zzd(boolean state, Object message) {
    if (!state) {
      throw new IllegalStateException(String.valueOf(message));
    }
  }
}
