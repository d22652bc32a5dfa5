/*
 * Builder holding one zzqb; zzc wraps the current value in a new zzqd.
 */
package com.google.mlkit.zzmediapipe;

public final class zzqa {
  private zzqb zza;

  static zzqb zzb(zzqa builder) {
    return builder.zza;
  }

  public final zzqa zza(zzqb value) {
    this.zza = value;
    return this;
  }

  public final zzqd zzc() {
    return new zzqd(this, null);
  }
}
