/*
 * Immutable holder for the seven parts gathered by zzod, marked @Encodable so the Firebase
 * encoders can serialize it; each getter returns one stored reference.
 */
package com.google.mlkit.zzmediapipe;

import com.google.firebase.encoders.annotations.Encodable;

@Encodable
public final class zzof {
  private final zzsc zza;
  private final zzoc zzb;
  private final zzoa zzc;
  private final zzpt zzd;
  private final zzpw zze;
  private final zzpz zzf;
  private final zzdh zzg;

  /**
   * Reads each field out of the builder once, so later setter calls on that zzod do not change
   * this object; accessMarker is not read.
   */
  zzof(zzod builder, zzoe accessMarker) {
    this.zza = zzod.zzo(builder);
    this.zzb = zzod.zzc(builder);
    this.zzc = zzod.zzb(builder);
    this.zzd = zzod.zzl(builder);
    this.zze = zzod.zzm(builder);
    this.zzf = zzod.zzn(builder);
    this.zzg = zzod.zza(builder);
  }

  public final zzdh zza() {
    return this.zzg;
  }

  public final zzoa zzb() {
    return this.zzc;
  }

  public final zzoc zzc() {
    return this.zzb;
  }

  public final zzpt zzd() {
    return this.zzd;
  }

  public final zzpw zze() {
    return this.zze;
  }

  public final zzpz zzf() {
    return this.zzf;
  }

  public final zzsc zzg() {
    return this.zza;
  }
}
