/*
 * Immutable pair of a zzqd and a zzob, copied once from a zzpr builder; accessMarker is not read.
 */
package com.google.mlkit.zzmediapipe;

public final class zzpt {
  private final zzob zzb;
  private final zzqd zza;

  zzpt(zzpr builder, zzps accessMarker) {
    this.zza = zzpr.zze(builder);
    this.zzb = zzpr.zza(builder);
  }

  public final zzob zza() {
    return this.zzb;
  }

  public final zzqd zzb() {
    return this.zza;
  }
}
