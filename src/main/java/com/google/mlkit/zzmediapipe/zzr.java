/*
 * A zzv variant tagged RandomAccess, with no behavior of its own beyond zzv's.
 */
package com.google.mlkit.zzmediapipe;

import java.util.List;
import java.util.RandomAccess;

final class zzr extends zzv implements RandomAccess {
  zzr(zzw multimap, Object key, List list, zzt parent) {
    super(multimap, key, list, parent);
  }
}
