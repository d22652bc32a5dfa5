/*
 * Builder for zzpw holding a zzqd, a zzob and a Long; zze copies the current values into a new
 * zzpw.
 */
package com.google.mlkit.zzmediapipe;

public final class zzpu {
  private zzob zzb;
  private zzqd zza;
  private Long zzc;

  static zzob zza(zzpu builder) {
    return builder.zzb;
  }

  static zzqd zzf(zzpu builder) {
    return builder.zza;
  }

  static Long zzg(zzpu builder) {
    return builder.zzc;
  }

  public final zzpu zzb(zzqd value) {
    this.zza = value;
    return this;
  }

  public final zzpu zzd(zzob value) {
    this.zzb = value;
    return this;
  }

  /**
   * Masking clears the sign bit, so -1 is stored as 9223372036854775807; a null argument throws
   * NullPointerException.
   */
  public final zzpu zzc(Long l) {
    this.zzc = Long.valueOf(l.longValue() & Long.MAX_VALUE);
    return this;
  }

  public final zzpw zze() {
    return new zzpw(this, null);
  }
}
