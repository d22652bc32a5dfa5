/*
 * Stand-in for the unserved ML Kit face-mesh library (obfuscated internal type the app's
 * com/google/mlkit files use but do not hold). Written from those callers only: it has exactly the
 * members they use.
 */
package com.google.mlkit.zzmediapipe;

/** One logging event: the event builder and its event count. */
public final class zzto {
  private final zzod zza;
  private final int zzb;

  private zzto(zzod event, int count) {
    this.zza = event;
    this.zzb = count;
  }

  public static zzto zzg(zzod event, int count) {
    return new zzto(event, count);
  }
}
