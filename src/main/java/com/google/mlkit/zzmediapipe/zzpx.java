/*
 * Builder for zzpz holding a zzqd, a zznk, a zznq and an Integer; setters chain, and zzg copies
 * the current values into a new zzpz.
 */
package com.google.mlkit.zzmediapipe;

public final class zzpx {
  private zzqd zzb;
  private zznk zzc;
  private zznq zza;
  private Integer zzd;

  static zznk zza(zzpx builder) {
    return builder.zzc;
  }

  static zznq zzb(zzpx builder) {
    return builder.zza;
  }

  static zzqd zzh(zzpx builder) {
    return builder.zzb;
  }

  static Integer zzi(zzpx builder) {
    return builder.zzd;
  }

  public final zzpx zzd(zzqd value) {
    this.zzb = value;
    return this;
  }

  public final zzpx zze(zznk value) {
    this.zzc = value;
    return this;
  }

  public final zzpx zzf(zznq value) {
    this.zza = value;
    return this;
  }

  /**
   * The mask clears the sign bit, so -5 is stored as 2147483643 and non-negative inputs pass
   * unchanged; null throws NullPointerException.
   */
  public final zzpx zzc(Integer num) {
    this.zzd = Integer.valueOf(num.intValue() & Integer.MAX_VALUE);
    return this;
  }

  public final zzpz zzg() {
    return new zzpz(this, null);
  }
}
