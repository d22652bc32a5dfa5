/*
 * Builder for a zzte that tracks three properties, the name by a null check and the two primitives
 * by bits in zzd; zzd() returns a zzta only when all three are set and otherwise throws, listing
 * what is missing.
 */
package com.google.mlkit.zzmediapipe;

final class zzsy extends zztd {
  private String zza;
  private boolean zzb;
  private int zzc;
  // Bit 0: zzb set, bit 1: zzc set.
  private byte zzd;

  @Override
  public final zzte zzd() {
    // A value of 3 means both bits are set; the name still needs its own null check, because zzc
    // sets no bit.
    if (this.zzd == 3) {
      String name = this.zza;
      if (name != null) {
        return new zzta(name, this.zzb, this.zzc, null);
      }
    }
    StringBuilder sb = new StringBuilder();
    if (this.zza == null) {
      sb.append(" libraryName");
    }
    if ((this.zzd & 1) == 0) {
      sb.append(" enableFirelog");
    }
    if ((this.zzd & 2) == 0) {
      sb.append(" firelogEventType");
    }
    String missing = String.valueOf(sb);
    // With only the name set, zzd is 0 and the message is "Missing required properties:
    // enableFirelog firelogEventType".
    throw new IllegalStateException(missing.length() != 0 ? "Missing required properties:".concat(missing) : new String("Missing required properties:"));
  }

  // The setters below store fixed values and ignore their arguments.
  @Override
  public final zztd zza(boolean enabled) {
    this.zzb = true;
    this.zzd = (byte) (this.zzd | 1);
    return this;
  }

  @Override
  public final zztd zzb(int eventType) {
    this.zzc = 1;
    this.zzd = (byte) (this.zzd | 2);
    return this;
  }

  public final zztd zzc(String name) {
    this.zza = "face-mesh-detection";
    return this;
  }
}
