/*
 * Mutable builder for zzsc holding five strings, a zzav, three Booleans and two Integers. Each
 * setter returns this for chaining, a repeated call keeps the last value, and anything not set
 * stays null. zzm copies the current values into a new zzsc, whose constructor reads them through
 * the static accessors.
 */
package com.google.mlkit.zzmediapipe;

public final class zzsa {
  private String zza;
  private String zzb;
  private String zzc;
  private String zzd;
  private zzav zze;
  private String zzf;
  private Boolean zzg;
  private Boolean zzh;
  private Boolean zzi;
  private Integer zzj;
  private Integer zzk;

  /**
   * These readers feed zzsc's constructor; their letters do not match the fields they return.
   */
  static zzav zza(zzsa builder) {
    return builder.zze;
  }

  static Boolean zzn(zzsa builder) {
    return builder.zzg;
  }

  static Boolean zzo(zzsa builder) {
    return builder.zzi;
  }

  static Boolean zzp(zzsa builder) {
    return builder.zzh;
  }

  static Integer zzq(zzsa builder) {
    return builder.zzj;
  }

  static Integer zzr(zzsa builder) {
    return builder.zzk;
  }

  static String zzs(zzsa builder) {
    return builder.zza;
  }

  static String zzt(zzsa builder) {
    return builder.zzb;
  }

  static String zzu(zzsa builder) {
    return builder.zzf;
  }

  static String zzv(zzsa builder) {
    return builder.zzc;
  }

  static String zzw(zzsa builder) {
    return builder.zzd;
  }

  // The argument is stored as given.
  public final zzsa zzd(Integer num) {
    // A null argument throws NullPointerException here.
    num.intValue();
    this.zzj = num;
    return this;
  }

  public final zzsa zzb(String str) {
    this.zza = str;
    return this;
  }

  public final zzsa zzc(String str) {
    this.zzb = str;
    return this;
  }

  public final zzsa zzj(String str) {
    this.zzc = str;
    return this;
  }

  public final zzsa zzl(String str) {
    this.zzd = str;
    return this;
  }

  public final zzsa zzi(String str) {
    this.zzf = str;
    return this;
  }

  public final zzsa zze(Boolean bool) {
    this.zzg = bool;
    return this;
  }

  /**
   * zzf writes zzi and zzg writes zzh, so the letters cross over; zzsc exposes these values
   * through zzc and zzd respectively.
   */
  public final zzsa zzf(Boolean bool) {
    this.zzi = bool;
    return this;
  }

  public final zzsa zzg(Boolean bool) {
    this.zzh = bool;
    return this;
  }

  public final zzsa zzh(zzav value) {
    this.zze = value;
    return this;
  }

  /**
   * Stores the given Integer as is; unlike zzd, null is accepted.
   */
  public final zzsa zzk(Integer num) {
    this.zzk = num;
    return this;
  }

  /**
   * Each call produces a separate zzsc, and later setter calls on this builder do not alter one
   * already built.
   */
  public final zzsc zzm() {
    return new zzsc(this, null);
  }
}
