/*
 * Stand-in for the unserved ML Kit face-mesh library (obfuscated internal type the app's
 * com/google/mlkit files use but do not hold). Written from those callers only: it has exactly the
 * members they use.
 */
package com.google.mlkit.zzmediapipe;

import android.content.Context;

/** The application context that a face-mesh delegate runs in. */
public final class zztn {
  private final Context zzb;

  private zztn(Context context) {
    this.zzb = context;
  }

  public static zztn zza(Context context) {
    return new zztn(context);
  }
}
