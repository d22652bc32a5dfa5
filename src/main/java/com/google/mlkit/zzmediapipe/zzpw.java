/*
 * Immutable snapshot of a zzpu builder's zzqd, zzob and Long; a Long set through zzpu.zzc is
 * non-negative.
 */
package com.google.mlkit.zzmediapipe;

public final class zzpw {
  private final zzqd zza;
  private final zzob zzb;
  private final Long zzc;

  zzpw(zzpu builder, zzpv accessMarker) {
    this.zza = zzpu.zzf(builder);
    this.zzb = zzpu.zza(builder);
    this.zzc = zzpu.zzg(builder);
  }

  public final zzob zza() {
    return this.zzb;
  }

  public final zzqd zzb() {
    return this.zza;
  }

  public final Long zzc() {
    return this.zzc;
  }
}
