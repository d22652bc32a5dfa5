/*
 * Immutable result of zzsa.zzm, holding the builder's strings, flags, integers and zzav as they
 * were at build time; each getter returns one stored value, which is null where the matching
 * builder setter was never called.
 */
package com.google.mlkit.zzmediapipe;

public final class zzsc {
  private final String zza;
  private final String zzb;
  private final String zzc;
  private final String zzd;
  private final zzav zze;
  private final String zzf;
  private final Boolean zzg;
  private final Boolean zzh;
  private final Boolean zzi;
  private final Integer zzj;
  private final Integer zzk;

  public final zzav zza() {
    return this.zze;
  }

  /**
   * Returns the Boolean set by zzsa.zze; zzc and zzd return the values set by zzsa.zzf and
   * zzsa.zzg.
   */
  public final Boolean zzb() {
    return this.zzg;
  }

  public final Boolean zzc() {
    return this.zzi;
  }

  public final Boolean zzd() {
    return this.zzh;
  }

  /**
   * Returns the value given to zzsa.zzd, or null if it was not called.
   */
  public final Integer zze() {
    return this.zzj;
  }

  public final Integer zzf() {
    return this.zzk;
  }

  /**
   * The strings map by setter: zzg comes from zzsa.zzb, zzh from zzc, zzi from zzi, zzj from zzj,
   * and zzk from zzl.
   */
  public final String zzg() {
    return this.zza;
  }

  public final String zzh() {
    return this.zzb;
  }

  public final String zzi() {
    return this.zzf;
  }

  public final String zzj() {
    return this.zzc;
  }

  public final String zzk() {
    return this.zzd;
  }

  zzsc(zzsa builder, zzsb accessMarker) {
    this.zza = zzsa.zzs(builder);
    this.zzb = zzsa.zzt(builder);
    this.zzc = zzsa.zzv(builder);
    this.zzd = zzsa.zzw(builder);
    this.zze = zzsa.zza(builder);
    this.zzf = zzsa.zzu(builder);
    this.zzg = zzsa.zzn(builder);
    this.zzh = zzsa.zzp(builder);
    this.zzi = zzsa.zzo(builder);
    this.zzj = zzsa.zzq(builder);
    this.zzk = zzsa.zzr(builder);
  }
}
