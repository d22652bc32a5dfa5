/*
 * Stand-in for the unserved ML Kit face-mesh library (obfuscated internal type the app's
 * com/google/mlkit files use but do not hold). Written from those callers only: it has exactly the
 * members they use.
 */
package com.google.mlkit.zzmediapipe;

/**
 * Logger of face-mesh events. Nothing is sent anywhere from here, so an event is only written to
 * the debug log.
 */
public final class zztl {
  private final String zza;

  zztl(String libraryName) {
    this.zza = libraryName;
  }

  public void zzd(zzto event, zzoc type) {
    android.util.Log.d(zza, String.valueOf(type));
  }
}
