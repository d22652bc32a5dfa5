/*
 * Stand-in for the unserved ML Kit face-mesh library (obfuscated internal type the app's
 * com/google/mlkit files use but do not hold). Written from those callers only: it has exactly the
 * members they use.
 */
package com.google.mlkit.zzmediapipe;

import java.util.Collection;

/** Values of one multimap key, backed by a collection. */
class zzt {
  Collection zzb;
  final zzw zze;

  zzt(zzw multimap, Collection collection) {
    this.zze = multimap;
    this.zzb = collection;
  }

  /** The backing collection is never swapped here, so there is nothing to refresh. */
  void zzb() {}

  /** Empty value collections stay in place here, so there is nothing to remove. */
  void zzc() {}
}
