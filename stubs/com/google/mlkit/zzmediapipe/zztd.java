/*
 * Stand-in for the unserved ML Kit face-mesh library (obfuscated internal type the app's
 * com/google/mlkit files use but do not hold). Written from those callers only: it has exactly the
 * members they use.
 */
package com.google.mlkit.zzmediapipe;

/** Builder of logging options. */
public abstract class zztd {
  public abstract zztd zza(boolean enabled);

  public abstract zztd zzb(int eventType);

  public abstract zztd zzc(String name);

  public abstract zzte zzd();
}
