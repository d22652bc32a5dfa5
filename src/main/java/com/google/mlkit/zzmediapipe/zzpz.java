/*
 * Immutable snapshot of a zzpx builder's four values; getter letters differ from field letters
 * (zza returns the zznk, zzb the zznq), so match getters to fields by return type.
 */
package com.google.mlkit.zzmediapipe;

public final class zzpz {
  private final zznq zza;
  private final zzqd zzb;
  private final zznk zzc;
  private final Integer zzd;

  zzpz(zzpx builder, zzpy accessMarker) {
    this.zza = zzpx.zzb(builder);
    this.zzb = zzpx.zzh(builder);
    this.zzc = zzpx.zza(builder);
    this.zzd = zzpx.zzi(builder);
  }

  public final zznk zza() {
    return this.zzc;
  }

  public final zznq zzb() {
    return this.zza;
  }

  public final zzqd zzc() {
    return this.zzb;
  }

  public final Integer zzd() {
    return this.zzd;
  }
}
