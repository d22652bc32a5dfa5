/*
 * Immutable wrapper around a zzqb, built by zzqa, whose equality and hash depend only on that
 * zzqb.
 */
package com.google.mlkit.zzmediapipe;

import com.google.android.gms.common.internal.Objects;

public final class zzqd {
  private final zzqb zzb;
  private final Boolean zza = null;

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof zzqd)) {
      return false;
    }
    zzqd other = (zzqd) obj;
    // zza is always null, so the null-to-null comparison is always true and only zzb decides
    // equality, which keeps equals consistent with hashCode.
    return Objects.equal(null, null) && Objects.equal(this.zzb, other.zzb);
  }

  @Override
  public final int hashCode() {
    return Objects.hashCode(null, this.zzb);
  }

  zzqd(zzqa builder, zzqc accessMarker) {
    this.zzb = zzqa.zzb(builder);
  }

  public final zzqb zza() {
    return this.zzb;
  }
}
