/*
 * Stand-in for the unserved ML Kit face-mesh library (obfuscated internal type the app's
 * com/google/mlkit files use but do not hold). Written from those callers only: it has exactly the
 * members they use.
 */
package com.google.mlkit.zzmediapipe;

/** Logging options: library name, whether events are logged, and the event type. */
final class zzta extends zzte {
  private final String zza;
  private final boolean zzb;
  private final int zzc;

  zzta(String libraryName, boolean enableFirelog, int firelogEventType, Object marker) {
    this.zza = libraryName;
    this.zzb = enableFirelog;
    this.zzc = firelogEventType;
  }
}
