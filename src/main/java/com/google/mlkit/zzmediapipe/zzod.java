/*
 * Collects seven component values through chained setters and turns them into an immutable zzof
 * through zzk. Each setter returns the same builder, so setters may run in any order. A later call
 * to a setter overwrites the earlier value, and any part that is never set stays null. The static
 * accessors are how zzof's constructor reads the private fields.
 */
package com.google.mlkit.zzmediapipe;

public final class zzod {
  private zzsc zza;
  private zzoc zzb;
  private zzoa zzc;
  private zzpt zzd;
  private zzpw zze;
  private zzpz zzf;
  private zzdh zzg;

  static zzdh zza(zzod builder) {
    return builder.zzg;
  }

  static zzoa zzb(zzod builder) {
    return builder.zzc;
  }

  static zzoc zzc(zzod builder) {
    return builder.zzb;
  }

  static zzpt zzl(zzod builder) {
    return builder.zzd;
  }

  static zzpw zzm(zzod builder) {
    return builder.zze;
  }

  static zzpz zzn(zzod builder) {
    return builder.zzf;
  }

  static zzsc zzo(zzod builder) {
    return builder.zza;
  }

  public final zzod zzd(zzdh value) {
    this.zzg = value;
    return this;
  }

  public final zzod zze(zzoa value) {
    this.zzc = value;
    return this;
  }

  public final zzod zzf(zzoc value) {
    this.zzb = value;
    return this;
  }

  public final zzod zzg(zzpt value) {
    this.zzd = value;
    return this;
  }

  public final zzod zzh(zzpw value) {
    this.zze = value;
    return this;
  }

  public final zzod zzi(zzpz value) {
    this.zzf = value;
    return this;
  }

  public final zzod zzj(zzsc value) {
    this.zza = value;
    return this;
  }

  /**
   * Each call builds a new zzof from the fields as they stand; the null fills a constructor
   * parameter that zzof never reads.
   */
  public final zzof zzk() {
    return new zzof(this, null);
  }
}
