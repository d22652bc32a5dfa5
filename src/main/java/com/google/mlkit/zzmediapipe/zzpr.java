/*
 * Builder for zzpt holding a zzqd and a zzob; each setter returns this for chaining, and zzd
 * copies both values into a new zzpt.
 */
package com.google.mlkit.zzmediapipe;

public final class zzpr {
  private zzqd zza;
  private zzob zzb;

  static zzob zza(zzpr builder) {
    return builder.zzb;
  }

  static zzqd zze(zzpr builder) {
    return builder.zza;
  }

  public final zzpr zzb(zzqd value) {
    this.zza = value;
    return this;
  }

  public final zzpr zzc(zzob value) {
    this.zzb = value;
    return this;
  }

  public final zzpt zzd() {
    return new zzpt(this, null);
  }
}
