/*
 * Stand-in for the unserved ML Kit face-mesh library (obfuscated internal type the app's
 * com/google/mlkit files use but do not hold). Written from those callers only: it has exactly the
 * members they use.
 */
package com.google.mlkit.zzmediapipe;

import java.util.AbstractSet;
import java.util.Map;

/** Key-set view over a map; subclasses supply the iterator. */
abstract class zzbf extends AbstractSet {
  final Map zzb;

  zzbf(Map map) {
    this.zzb = map;
  }

  @Override
  public int size() {
    return this.zzb.size();
  }
}
