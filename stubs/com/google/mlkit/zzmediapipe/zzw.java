/*
 * Stand-in for the unserved ML Kit face-mesh library (obfuscated internal type the app's
 * com/google/mlkit files use but do not hold). Written from those callers only: it has exactly the
 * members they use.
 */
package com.google.mlkit.zzmediapipe;

/** Multimap whose total value count the key-set view and iterators keep in step. */
class zzw {
  private int zza;

  static int zzd(zzw multimap) {
    return multimap.zza;
  }

  static void zzj(zzw multimap, int total) {
    multimap.zza = total;
  }
}
