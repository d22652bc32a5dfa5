/*
 * Stand-in for the unserved ML Kit face-mesh library (obfuscated internal type the app's
 * com/google/mlkit files use but do not hold). Written from those callers only: it has exactly the
 * members they use.
 */
package com.google.mlkit.zzmediapipe;

import java.util.List;

/** Values of one multimap key, backed by a list. */
class zzv extends zzt {
  zzv(zzw multimap, Object key, List list, zzt parent) {
    super(multimap, list);
  }
}
