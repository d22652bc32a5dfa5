/*
 * Stand-in for the unserved ML Kit face-mesh library (obfuscated internal type the app's
 * com/google/mlkit files use but do not hold). Written from those callers only: it has exactly the
 * members they use.
 */
package com.google.mlkit.zzmediapipe;

import java.util.Iterator;

/** Iterator helper. */
final class zzba {
  private zzba() {}

  /** Removes every remaining element through the iterator. */
  static void zza(Iterator it) {
    while (it.hasNext()) {
      it.next();
      it.remove();
    }
  }
}
