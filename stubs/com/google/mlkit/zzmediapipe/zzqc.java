/*
 * Stand-in for the unserved ML Kit face-mesh library (obfuscated internal type the app's
 * com/google/mlkit files use but do not hold). Written from those callers only: it has exactly the
 * members they use.
 */
package com.google.mlkit.zzmediapipe;

/** Marker type: only ever passed as null to a package-private constructor. */
public final class zzqc {
  private zzqc() {}
}
